/*
 * Throwable carrying an ErrorKind, produced by toTypedError and rendered by describe.
 */
package app.billing2

class TypedError(override val message: String?, val type: ErrorKind) : Throwable(message)
