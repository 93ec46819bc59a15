package result

/**
 * The outcome of an operation: [Success] with its value or [Failure] with what went wrong.
 */
sealed class Result<out V, out E>

data class Success<out V>(val value: V) : Result<V, Nothing>()

data class Failure<out E>(val throwable: E) : Result<Nothing, E>()
