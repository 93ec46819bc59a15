package app.result

data class Success<out V>(val value: V) : Result<V, Nothing>()
