/*
 * Converts comment notifications between `NotificationItem.CommentNotification` and the entity.
 * Local receive times become instants through the system default time zone, and back again the
 * same way. The round trip keeps the wall-clock time only if the zone is unchanged between writing
 * and reading.
 */
package app.content.model

import app.notification.model.NotificationItem
import com.jaltevio.domain.model.comments.VfNotificationType
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

fun List<NotificationItem.CommentNotification>.toCommentNotificationEntities() = map { it.toCommentNotificationEntity() }

/**
 * `type` is stored by its enum constant name, so renaming a `VfNotificationType` constant orphans
 * stored rows.
 */
fun NotificationItem.CommentNotification.toCommentNotificationEntity() = CommentNotificationEntity(
    contentId = contentId,
    contentContainerId = contentContainerId,
    headline = headline,
    content = content,
    receivedAt = receivedAt.toInstant(TimeZone.currentSystemDefault()),
    totalLikes = totalLikes,
    totalDislikes = totalDislikes,
    type = type.name,
    userId = userId,
    isRead = isRead
)

/**
 * `contentContainerId` comes before `contentId` here, the reverse of the entity, because arguments
 * bind by position. `VfNotificationType.valueOf` throws `IllegalArgumentException` if the stored
 * string matches no constant name.
 */
fun CommentNotificationEntity.toCommentNotificationDto() = NotificationItem.CommentNotification(
    contentContainerId,
    contentId,
    headline,
    content,
    receivedAt.toLocalDateTime(TimeZone.currentSystemDefault()),
    totalLikes,
    totalDislikes,
    VfNotificationType.valueOf(type),
    userId,
    isRead
)

fun List<CommentNotificationEntity>.toCommentNotificationDtoList() =
    map { it.toCommentNotificationDto() }
