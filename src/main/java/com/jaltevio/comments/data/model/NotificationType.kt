/*
 * Lists the kinds of notification a group can have, and @SerialName binds each constant to the
 * lowercase string used in JSON.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A JSON string not listed here matches no constant, so decoding it fails by default.
 */
@Serializable
@Keep
enum class NotificationType {
    @SerialName("subscribed_page_content")
    SUBSCRIBED_PAGE_CONTENT,

    @SerialName("subscribed_user_content")
    SUBSCRIBED_USER_CONTENT,

    @SerialName("reply")
    REPLY,

    @SerialName("like")
    LIKE,

    @SerialName("follow")
    FOLLOW,

    @SerialName("broadcast_site")
    BROADCAST_SITE,

    @SerialName("broadcast_topic")
    BROADCAST_TOPIC,

    @SerialName("reply_removed")
    REPLY_REMOVED,
}
