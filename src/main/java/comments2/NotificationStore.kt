package comments2

import app.notification.model.NotificationItem.CommentNotification
import y50.g_2

interface NotificationStore {

    val unreadCount: g_2<Int>

    val notifications: g_2<List<CommentNotification>>

    suspend fun refreshNotifications()
    suspend fun saveNotifications(userId: String, notifications: List<CommentNotification>)
    /**
     * Marks notifications by content id, not by notification id.
     */
    suspend fun markNotificationRead(contentId: String)
    suspend fun clearNotifications()
}
