/*
 * Puts the article-push store and the comment-notification store behind one
 * NotificationRepository. Reads combine the two stores' flows, so a change in either one re-emits
 * the merged list or the summed unread count. Writes call each store in turn, the article store
 * first.
 */
package app.notifications3

import app.comments.repository.CommentNotificationRepository
import app.notification.model.NotificationItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import app.content.NotificationRepository as ArticleNotificationRepository

/**
 * The message centre's list: the stored article pushes and the signed-in user's stored comment
 * notifications, newest first.
 */
class MessageCenterNotificationRepository(
    private val articleNotifications: ArticleNotificationRepository,
    private val commentNotifications: CommentNotificationRepository,
) : NotificationRepository {

    /**
     * Each read of the property builds a new combined flow. combine emits only after both sources
     * have emitted at least once. The sort is stable, so an article and a comment with the same
     * receivedAt keep the article first, as in the concatenation.
     */
    override val notifications: Flow<List<NotificationItem>>
        get() = combine(articleNotifications.notifications, commentNotifications.getNotifications()) { articles, comments ->
            (articles + comments).sortedByDescending { it.receivedAt }
        }

    /**
     * Sums the two latest counts. For example, 3 unseen article pushes and 2 unread comments give
     * 5.
     */
    override fun unreadCount(): Flow<Int> =
        combine(articleNotifications.observeBadgeCount(), commentNotifications.getUnreadNotificationsCount()) { articles, comments ->
            articles + comments
        }

    /** Drops what is older than the stores keep. */
    override suspend fun refresh() {
        // The two steps run one after the other, so if this call throws, the comment clean-up does
        // not run.
        articleNotifications.refreshNotifications()
        commentNotifications.deleteOldNotifications()
    }

    /** The article pushes count as seen; comment notifications keep their own read state. */
    override suspend fun markAllSeen() = articleNotifications.markAllNotificationsSeen()

    override suspend fun clear() {
        // first() takes a single snapshot of the current article list, then removes each item by
        // its articleId. Pushes stored after that snapshot remain.
        articleNotifications.notifications.first().forEach { articleNotifications.removeNotification(it.articleId) }
        // The comment store is emptied in one call rather than item by item.
        commentNotifications.deleteAllNotifications()
    }
}
