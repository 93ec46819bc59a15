/*
 * code and apiError default to null, so a Network or Runtime failure can be built from its type
 * and message alone.
 */
package com.jaltevio.domain.model.comments

/** A failed comments-service call: what kind of failure, the HTTP code and error body when there was one. */
class GalverenApiException(
    val type: Type,
    message: String,
    val code: Int? = null,
    val apiError: GalverenApiError? = null,
) : Exception(message) {
    enum class Type { Network, Http, Runtime }
}
