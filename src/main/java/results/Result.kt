package results

import com.github.michaelbull.result.get

/**
 * The session's result type (kotlin-result's Result, which AuthManager returns) under the name its
 * readers here import.
 */
typealias Result<V, E> = com.github.michaelbull.result.Result<V, E>

/** The value, or null for a failure. */
fun <V, E> Result<V, E>.getOrNull(): V? = get()

/** The value, or null for a failure. */
fun <V, E> Result<V, E>.valueOrNull(): V? = get()

/** The value, or [default] for a failure. */
fun <V, E> Result<V, E>.valueOr(default: V): V = get() ?: default
