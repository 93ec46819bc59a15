/*
 * Exposes comment notifications and their unread count as Flows, with suspend calls to refresh,
 * save per user, mark read or clear.
 */
package comments2

import app.notification.model.NotificationItem.CommentNotification
import kotlinx.coroutines.flow.Flow

interface NotificationStore {

    val unreadCount: Flow<Int>

    val notifications: Flow<List<CommentNotification>>

    suspend fun refreshNotifications()
    suspend fun saveNotifications(userId: String, notifications: List<CommentNotification>)
    suspend fun markNotificationRead(contentId: String)
    suspend fun clearNotifications()
}
