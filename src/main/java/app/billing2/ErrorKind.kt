/*
 * A sealed set of failure kinds held by TypedError; because it is sealed, the when in describe
 * must cover every case, so a new kind needs a matching branch there. Each case overrides toString
 * with a short label, so logs print Network rather than NetworkError.
 */
package app.billing2

sealed interface ErrorKind {
    data class HttpError(val code: Int, val message: String) : ErrorKind {
        override fun toString(): String = "Http(code=$code, message=$message)"
    }
    data object NetworkError : ErrorKind {
        override fun toString(): String = "Network"
    }
    data object RuntimeError : ErrorKind {
        override fun toString(): String = "Runtime"
    }
    data object NullAccessTokenError : ErrorKind {
        override fun toString(): String = "NullAccessToken"
    }
    data class PianoCreateExternalConversionError(val conversionCode: Int, val message: String?) : ErrorKind {
        override fun toString(): String = "PianoCreateExternalConversion(conversionCode=$conversionCode, message=$message)"
    }
    data class PianoUpdateUserError(val code: Int, val message: String?) : ErrorKind {
        override fun toString(): String = "PianoUpdateUser(code=$code, message=$message)"
    }
    /**
     * Its label says IllegalArgumentException although this is not an exception type.
     */
    data class IllegalArgumentError(val argument: String) : ErrorKind {
        override fun toString(): String = "IllegalArgumentException(argument=$argument)"
    }
}
