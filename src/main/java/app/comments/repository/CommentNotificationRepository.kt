/*
 * Reads are Flows and writes are suspend calls. Deletion goes by content id, by age or all at
 * once, and only creation takes the user id.
 */
package app.comments.repository

import app.notification.model.NotificationItem
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in user's stored comment notifications (replies to and votes on their comments).
 */
interface CommentNotificationRepository {
    suspend fun createOrIgnoreNotificationList(userId: String, notifications: List<NotificationItem.CommentNotification>)
    fun getNotifications(): Flow<List<NotificationItem.CommentNotification>>
    fun getUnreadNotificationsCount(): Flow<Int>
    suspend fun deleteNotificationsForContent(contentId: String)
    suspend fun deleteOldNotifications()
    suspend fun deleteAllNotifications()
}
