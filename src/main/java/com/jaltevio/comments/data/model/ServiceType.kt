/*
 * Names the service a notification group belongs to, and @SerialName maps each constant to its
 * JSON string.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class ServiceType {
    @SerialName("livecomments")
    LIVECOMMENTS,

    @SerialName("livechat")
    LIVECHAT,

    @SerialName("livestories")
    LIVESTORIES,

    @SerialName("legacy")
    LEGACY,

    @SerialName("notifications")
    NOTIFICATIONS,
}
