/*
 * Immutable record of a comment notification, with the notification type stored as a plain string.
 */
package app.content.model

import kotlinx.datetime.Instant

data class CommentNotificationEntity(
    val contentId: String,
    val contentContainerId: String,
    val headline: String,
    val content: String,
    val receivedAt: Instant,
    val totalLikes: Int,
    val totalDislikes: Int,
    val type: String,
    val userId: String,
    val isRead: Boolean
)
