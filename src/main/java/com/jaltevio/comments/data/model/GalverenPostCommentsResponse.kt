/*
 * Models a serialized response holding one required string, read from the JSON key content_uuid.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class GalverenPostCommentsResponse(
    @SerialName("content_uuid")
    val contentUuid: String,
)
