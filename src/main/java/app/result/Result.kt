package app.result

/**
 * The outcome of an operation that can fail: a Success with its value or a Failure with its error.
 */
sealed class Result<out V, out E>
