/*
 * Models a login response pairing a nested result uuid with a session string.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class GalverenUserLoginResponse(
    @SerialName("result")
    val result: Result,
    @SerialName("session")
    val session: String,
) {
    @Keep
    @Serializable
    data class Result(
        @SerialName("uuid")
        val uuid: String,
    )
}
