/*
 * Holds one broadcast notification record decoded with kotlinx.serialization, mapping snake_case
 * JSON keys onto the Kotlin properties.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Broadcast(
    @SerialName("notification_uuid") val notificationUuid: String? = null,
    @SerialName("section_uuid") val sectionUuid: String? = null,
    @SerialName("actor_uuid") val actorUuid: String? = null,
    @SerialName("time") val time: Long,
    @SerialName("status") val status: Status,
    @SerialName("notification_type") val notificationType: NotificationType? = null,
    @SerialName("target_url") val targetUrl: String? = null,
    @SerialName("target_image_url") val targetImageUrl: String? = null,
    @SerialName("target_title") val targetTitle: String? = null,
    @SerialName("target_description") val targetDescription: String? = null,
    @SerialName("target_topic_id") val targetTopicId: String? = null,
)
