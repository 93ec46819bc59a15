package app.content.model

import app.notification.model.NotificationItem
import com.jaltevio.domain.model.comments.VfNotificationType
import h60.x_2
import h60.y_2

fun List<NotificationItem.CommentNotification>.toCommentNotificationEntities() = map { it.toCommentNotificationEntity() }

/**
 * The type is stored by enum name, so renaming a VfNotificationType constant affects rows already
 * stored.
 */
fun NotificationItem.CommentNotification.toCommentNotificationEntity() = CommentNotificationEntity(
    contentId = contentId,
    contentContainerId = contentContainerId,
    headline = headline,
    content = content,
    receivedAt = y_2.a(receivedAt, x_2.Companion.a()),
    totalLikes = totalLikes,
    totalDislikes = totalDislikes,
    type = type.name,
    userId = userId,
    isRead = isRead
)

/**
 * Positional arguments: contentContainerId comes before contentId here to match the constructor,
 * unlike the entity's order.
 */
fun CommentNotificationEntity.toCommentNotificationDto() = NotificationItem.CommentNotification(
    contentContainerId,
    contentId,
    headline,
    content,
    y_2.b(receivedAt, x_2.Companion.a()),
    totalLikes,
    totalDislikes,
    VfNotificationType.fromName(type),
    userId,
    isRead
)

fun List<CommentNotificationEntity>.toCommentNotificationDtoList() =
    map { it.toCommentNotificationDto() }
