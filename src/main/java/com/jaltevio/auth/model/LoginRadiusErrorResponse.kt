/*
 * Decodes the error code, description, message and optional per-field errors from the sign-in
 * server's error body.
 */
package com.jaltevio.auth.model

import com.google.gson.annotations.SerializedName

/**
 * The sign-in server's error body, read with Gson from the failure message.
 */
data class LoginRadiusErrorResponse(
    @SerializedName("ErrorCode") val errorCode: Int,
    @SerializedName("Description") val description: String,
    @SerializedName("Message") val message: String,
    @SerializedName("Errors") val errors: List<FieldError>?,
) {
    /**
     * Names the field that failed and carries its message.
     */
    data class FieldError(
        @SerializedName("FieldName") val fieldName: String,
        @SerializedName("ErrorMessage") val errorMessage: String,
    )
}
