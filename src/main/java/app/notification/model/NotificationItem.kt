/*
 * Models the two kinds of in-app notification as a sealed hierarchy, so a when over
 * NotificationItem can cover both. Each kind carries a receive time and a read flag.
 * ArticleNotification defaults its receive time to the device's current local time at
 * construction, while CommentNotification requires the caller to supply it.
 */
package app.notification.model

import com.jaltevio.domain.model.comments.VfNotificationType
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Subclasses redeclare receivedAt and isRead as overrides and pass the same values to this
 * constructor, so the base and subclass properties always agree.
 */
sealed class NotificationItem(
    open val receivedAt: LocalDateTime,
    open val isRead: Boolean
) {
    // Notification structure
    data class ArticleNotification(
        val articleId: String,
        val headline: String,
        val title: String = "",
        override val receivedAt: LocalDateTime = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()),
        override val isRead: Boolean = false // If article is marked as read
    ) : NotificationItem(receivedAt, isRead)

    // Comment Notification structure
    data class CommentNotification(
        val contentContainerId: String,
        val contentId: String,
        val headline: String,
        val content: String,
        override val receivedAt: LocalDateTime,
        val totalLikes: Int,
        val totalDislikes: Int,
        val type: VfNotificationType,
        val userId: String,
        override val isRead: Boolean = false // If the comment notification is marked as read
    ) : NotificationItem(receivedAt, isRead)
}
