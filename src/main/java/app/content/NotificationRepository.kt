/*
 * Contract for article notifications: add one from an article id, headline and title, remove one
 * by article id, mark all as seen, refresh, and observe the list and a badge count as Flows.
 */
package app.content

import app.notification.model.NotificationItem
import kotlinx.coroutines.flow.Flow

interface NotificationRepository {
    suspend fun addNotification(
        articleId: String,
        headline: String,
        title: String,
    ): NotificationItem.ArticleNotification

    val notifications: Flow<List<NotificationItem.ArticleNotification>>
    suspend fun removeNotification(articleId: String)
    suspend fun markAllNotificationsSeen()
    fun observeBadgeCount(): Flow<Int>
    suspend fun refreshNotifications()
}
