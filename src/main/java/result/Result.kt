/*
 * Models an outcome as one of two data classes. The extension operators pass a Failure through
 * untouched and transform only a Success. The runCatching variants turn thrown exceptions into
 * Failures.
 */
package result

import kotlin.coroutines.cancellation.CancellationException

/**
 * The outcome of an operation that can fail without throwing: a [Success] with its value or a
 * [Failure] with its error.
 */
sealed class Result<out V, out E> {

    /** The error first, as the callers pass it (`fold(::handleError, ::handleSuccess)`). */
    inline fun <R> fold(failure: (E) -> R, success: (V) -> R): R = when (this) {
        is Success -> success(value)
        is Failure -> failure(error)
    }

    /**
     * A Success is returned as it is: being a Result<V, Nothing>, it already fits Result<V, F>.
     */
    inline fun <F> mapError(transform: (E) -> F): Result<V, F> = when (this) {
        is Success -> this
        is Failure -> Failure(transform(error))
    }
}

data class Success<out V>(val value: V) : Result<V, Nothing>()

data class Failure<out E>(val error: E) : Result<Nothing, E>() {
    /** The error under the name the Throwable-typed callers read. */
    val exception: E get() = error
}

/**
 * Null for any Failure and also for a Success holding null, so the two cannot be told apart here.
 */
fun <V, E> Result<V, E>.getOrNull(): V? = (this as? Success)?.value

/**
 * successOrNull and resultOrNull are plain aliases of getOrNull.
 */
fun <V, E> Result<V, E>.successOrNull(): V? = getOrNull()

fun <V, E> Result<V, E>.resultOrNull(): V? = getOrNull()

/**
 * Returns the receiver itself, so onSuccess and onFailure can be chained.
 */
inline fun <V, E> Result<V, E>.onSuccess(action: (V) -> Unit): Result<V, E> {
    if (this is Success) action(value)
    return this
}

inline fun <V, E> Result<V, E>.onFailure(action: (E) -> Unit): Result<V, E> {
    if (this is Failure) action(error)
    return this
}

inline fun <V, U, E> Result<V, E>.map(transform: (V) -> U): Result<U, E> = when (this) {
    is Success -> Success(transform(value))
    is Failure -> this
}

/**
 * A Failure produced by transform is returned unchanged, just like one on the receiver.
 */
inline fun <V, U, E> Result<V, E>.flatMap(transform: (V) -> Result<U, E>): Result<U, E> = when (this) {
    is Success -> transform(value)
    is Failure -> this
}

/** Runs [block], turning what it throws into a [Failure]. */
inline fun <V> runCatching(block: () -> V): Result<V, Throwable> = try {
    // Catches every Throwable, Errors and CancellationException included. Inside this package the
    // name resolves here, not to Kotlin's own runCatching.
    Success(block())
} catch (e: Throwable) {
    Failure(e)
}

/** As [runCatching] for remote calls, but a cancelled coroutine stays cancelled. */
inline fun <V> apiRunCatching(block: () -> V): Result<V, Throwable> = try {
    Success(block())
} catch (e: CancellationException) {
    // Rethrown so the coroutine's cancellation propagates. This clause must stay above the
    // Throwable one, because the first matching catch wins.
    throw e
} catch (e: Throwable) {
    Failure(e)
}
