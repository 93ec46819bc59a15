/*
 * Turns any Throwable into a TypedError and renders a TypedError as a readable line; describe
 * reads the ErrorKind that toTypedError chose.
 */
package app.billing2

import java.io.IOException

import retrofit2.HttpException

/**
 * IOException maps to NetworkError and retrofit's HttpException to HttpError with its status code;
 * any other Throwable, including a TypedError or BillingException, becomes RuntimeError with its
 * message or a fixed fallback.
 */
fun Throwable.toTypedError(): TypedError = when (this) {
    is IOException -> TypedError(
        message = this.message ?: "IO exception",
        type = ErrorKind.NetworkError
    )

    is HttpException -> TypedError(
        message = this.message(),
        type = ErrorKind.HttpError(
            code = this.code(),
            message = this.message()
        )
    )

    else -> TypedError(
        message = this.message ?: "Runtime exception",
        type = ErrorKind.RuntimeError
    )
}

fun TypedError.describe(): String = when (val type = type) {
    is ErrorKind.HttpError -> "HTTP ${type.code}: ${type.message}"
    ErrorKind.NetworkError -> "Network error – no connection or timeout"
    // TypedError.message is nullable, hence the fallback.
    ErrorKind.RuntimeError -> "Unexpected runtime error -> ${message ?: "no details"}"
    ErrorKind.NullAccessTokenError -> "Missing or null LR access token"

    is ErrorKind.PianoCreateExternalConversionError -> "Piano conversion failed (code=${type.conversionCode}): ${type.message ?: "no details"}"
    is ErrorKind.PianoUpdateUserError -> "Piano update user failed (code=${type.code}): ${type.message ?: "no details"}"

    is ErrorKind.IllegalArgumentError -> "Configuration error. Unknown ${type.argument}"
}
