/*
 * Holds one group of notifications decoded from snake_case JSON, tying a section, notification
 * type and service to that group's list of notification details.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent optional keys decode to null or an empty list, but sectionUuid, notificationType and
 * serviceType have no default, so the JSON must contain them.
 */
@Serializable
@Keep
data class NotificationGroup(
    @SerialName("section_uuid")
    val sectionUuid: String,
    @SerialName("content_container_uuid")
    val contentContainerUuid: String? = null,
    @SerialName("thread_uuid")
    val threadUuid: String? = null,
    @SerialName("target_uuid")
    val targetUuid: String? = null,
    @SerialName("notification_type")
    val notificationType: NotificationType,
    @SerialName("service_type")
    val serviceType: ServiceType,
    @SerialName("grouping_key")
    val groupingKey: Int? = null,
    @SerialName("notifications")
    val notifications: List<GalverenNotificationDetailsResponse> = emptyList(),
)
