/*
 * A Throwable whose type field is either Http, with an optional status code and body message, or
 * the OfflineRequest case.
 */
package com.jaltevio.domain.api.model

import androidx.annotation.Keep

@Keep
data class NewsApiException(
    override val message: String,
    override val cause: Throwable? = null,
    val type: NewsApiErrorType
) : Throwable(message, cause) {

    sealed class NewsApiErrorType {

        data class Http(
            val httpCode: Int = UNDEFINED_HTTP_CODE,
            val bodyMessage: String? = null,
        ) : NewsApiErrorType() {
            companion object {
                /**
                 * Default code used when no HTTP status is given.
                 */
                const val UNDEFINED_HTTP_CODE = 0
            }
        }

        data object OfflineRequest: NewsApiErrorType() {}
    }
}
