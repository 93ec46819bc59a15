/*
 * Describes one notification event by its type, time and actor, with the uuids of its section,
 * container, thread, target and content.
 */
package app.comment.model

import com.jaltevio.domain.model.comments.VfNotificationType

data class VfNotification(
    val sectionUuid: String,
    val contentContainerUuid: String,
    val threadUuid: String,
    val targetUuid: String,
    val notificationType: VfNotificationType,
    val notificationUuid: String,
    val contentUuid: String,
    val time: Long,
    val actorUuid: String
)
