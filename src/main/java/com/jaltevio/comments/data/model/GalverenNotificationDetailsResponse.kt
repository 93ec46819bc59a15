/*
 * Holds a notification's details decoded by kotlinx.serialization, with each snake_case key mapped
 * to a property. Only status and time have no default, so decoding throws if either key is
 * missing, while any other absent key leaves its property null.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keeps the class from being removed or renamed when the code is shrunk.
 */
@Keep
@Serializable
data class GalverenNotificationDetailsResponse(
    @SerialName("section_uuid")
    val sectionUuid: String? = null,
    @SerialName("content_container_uuid")
    val contentContainerUuid: String? = null,
    @SerialName("thread_uuid")
    val threadUuid: String? = null,
    @SerialName("target_uuid")
    val targetUuid: String? = null,
    @SerialName("notification_type")
    val notificationType: NotificationType? = null,
    @SerialName("service_type")
    val serviceType: ServiceType? = null,
    @SerialName("notification_uuid")
    val notificationUuid: String? = null,
    @SerialName("content_uuid")
    val contentUuid: String? = null,
    @SerialName("status")
    val status: Status,
    @SerialName("time")
    val time: Long,
    @SerialName("actor_uuid")
    val actorUuid: String? = null,
    @SerialName("actor_type")
    val actorType: ActorType? = null
) {
    /**
     * Has no members, but lets other code add extension members called on the class name.
     */
    companion object
}
