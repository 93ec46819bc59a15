/*
 * Describes an error body decoded with kotlinx.serialization: HTTP status, error text, a numeric
 * code and a nested reason.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
class GalverenErrorResponse(
    val httpStatus: Int,
    val error: String,
    val apiCode: Int,
    val apiCodeData: ApiCodeData
) {

    /**
     * Every property has no default, so decoding fails if the reason or any outer field is
     * missing.
     */
    @Keep
    @Serializable
    data class ApiCodeData(
        val reason: String
    )
}
