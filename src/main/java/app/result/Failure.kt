package app.result

data class Failure<out E>(val error: E) : Result<Nothing, E>()
