/*
 * Models a decoded JSON response: the container UUID is required, while the nested container and
 * settings objects, and their fields, fall back to defaults when their keys are absent.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class GalverenContentContainerResponse(
        @SerialName("content_container_uuid") val contentContainerUuid: String,
        val container: Container = Container()
) {

    @Keep
    @Serializable
    data class Container(
            @SerialName("container_id") val containerId: String = "",
            val settings: Settings = Settings()
    )

    /**
     * A missing maximum_content_length decodes as 0, and a missing expiry_time decodes as null.
     */
    @Keep
    @Serializable
    data class Settings(
            @SerialName("maximum_content_length") val maximumContentLength: Long = 0,
            @SerialName("expiry_time") val expiryTime: Long? = null
    )
}
