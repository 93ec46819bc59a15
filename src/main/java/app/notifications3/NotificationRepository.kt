/*
 * Contract exposing notification items and the unread count as flows, plus suspending refresh,
 * clear and mark-all-seen operations.
 */
package app.notifications3

import app.notification.model.NotificationItem
import kotlinx.coroutines.flow.Flow

interface NotificationRepository {
    val notifications: Flow<List<NotificationItem>>
    fun unreadCount(): Flow<Int>
    suspend fun refresh()
    suspend fun clear()
    suspend fun markAllSeen()
}
