/*
 * Converts between NotificationItem.ArticleNotification values and ArticleDataDao rows. Each
 * suspend call moves its DAO work onto ioDispatcher with withContext, while the two flows map
 * every emitted row list as it arrives. Read state exists only as each row's isRead flag, which
 * markAllNotificationsSeen sets and observeBadgeCount counts.
 */
package app.content

import app.content.cache.ArticleDataDao
import app.content.model.toArticleNotificationDtoList
import app.content.model.toArticleNotificationEntity
import app.notification.model.NotificationItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlin.time.Duration.Companion.hours

/**
 * Received article pushes kept in the articleNotification table, the article counterpart of
 * OfflineCommentNotificationRepository.
 */
class OfflineArticleNotificationRepository(
    private val articleNotificationDao: ArticleDataDao,
    private val ioDispatcher: CoroutineDispatcher,
) : NotificationRepository {

    override suspend fun addNotification(
        articleId: String,
        headline: String,
        title: String,
    ): NotificationItem.ArticleNotification {
        val notification = NotificationItem.ArticleNotification(articleId, headline, title)
        // The item is returned only after the insert finishes. The DAO inserts with INSERT OR
        // REPLACE, so a row that conflicts is overwritten rather than stored twice.
        withContext(ioDispatcher) { articleNotificationDao.insertArticleData(notification.toArticleNotificationEntity()) }
        return notification
    }

    override val notifications: Flow<List<NotificationItem.ArticleNotification>>
        get() = articleNotificationDao.observeArticleDataList()
            .map { it.toArticleNotificationDtoList() }
            .flowOn(ioDispatcher)

    override suspend fun removeNotification(articleId: String) {
        withContext(ioDispatcher) { articleNotificationDao.deleteArticleData(articleId) }
    }

    override suspend fun markAllNotificationsSeen() {
        withContext(ioDispatcher) {
            // Takes one snapshot of the observed list instead of collecting it, then rewrites each
            // unread row with isRead true. Each of those inserts commits on its own, not as one
            // transaction.
            articleNotificationDao.observeArticleDataList().first()
                .filter { !it.isRead }
                .forEach { articleNotificationDao.insertArticleData(it.copy(isRead = true)) }
        }
    }

    override fun observeBadgeCount(): Flow<Int> =
        articleNotificationDao.observeArticleDataList().map { list -> list.count { !it.isRead } }

    override suspend fun refreshNotifications() {
        withContext(ioDispatcher) {
            // Keeps only the last 48 hours. The DAO deletes rows whose receivedAt is strictly
            // below the cutoff, so a row exactly 48 hours old survives.
            articleNotificationDao.deleteArticlesOlderThan(Clock.System.now().minus(48.hours))
        }
    }
}
