package app.comments.offline

import app.comments.repository.CommentNotificationRepository
import app.comments.repository.VfUserRepository
import app.content.cache.CommentDao
import app.content.model.CommentNotificationEntity
import app.content.model.toCommentNotificationDtoList
import app.content.model.toCommentNotificationEntities
import app.notification.model.NotificationItem
import com.jaltevio.domain.model.comments.VfNotificationType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import kotlin.time.Duration.Companion.hours

class OfflineCommentNotificationRepository(
    private val commentNotificationDao: CommentDao,
    private val vfUserRepository: VfUserRepository,
    private val ioDispatcher: CoroutineDispatcher,
) : CommentNotificationRepository {

    /**
     * Emits null while no user is signed in, which yields empty results below.
     */
    private val userIdFlow: Flow<String?>
        get() = vfUserRepository.userState().map { it.vfUser?.uuid }

    private suspend fun getVotesThatNeedToBeUpdated(
        remoteNotifications: List<NotificationItem.CommentNotification>,
        userId: String
    ): List<CommentNotificationEntity> {
        val remoteVotes =
            remoteNotifications.filter { it.type == VfNotificationType.VOTE }.toCommentNotificationEntities()
        // Takes one snapshot of the local votes rather than observing them.
        val localVotes = commentNotificationDao.observeComments(userId, VfNotificationType.VOTE.name).first()
        // A vote counts as changed when its contentId matches but its receivedAt differs.
        return findChangedNotifications(localVotes, remoteVotes,
            { notification -> notification.contentId },
            { notification -> notification.receivedAt })
    }


    // Returns the remote items whose local counterpart exists but has a different value.
    private fun <T, K, V> findChangedNotifications(
        localList: List<T>,
        remoteList: List<T>,
        keyOf: (T) -> K,
        valueOf: (T) -> V,
    ): List<T> {
        // With duplicate keys, the last local item wins.
        val localMap = localList.associateBy(keyOf)

        return remoteList.filter { remote ->
            val local = localMap[keyOf(remote)]
            // Remote items with no local match are left out, since the plain insert adds them.
            local?.let { valueOf(it) != valueOf(remote) } ?: false
        }
    }

    override suspend fun createOrIgnoreNotificationList(
        userId: String,
        notifications: List<NotificationItem.CommentNotification>
    ) {
        // 1. Find updated notifications (votes that have changed)
        val updatedVotes = getVotesThatNeedToBeUpdated(notifications, userId)

        // 2. Convert all notifications to entities
        val allEntities = notifications.toCommentNotificationEntities()

        // 3. Insert new notifications (ignoring existing ones)
        commentNotificationDao.insertComments(allEntities)

        // 4. Update votes that have changed
        commentNotificationDao.upsertComments(updatedVotes)
    }


    override fun getNotifications(): Flow<List<NotificationItem.CommentNotification>> {
        // A user switch starts a new inner flow without cancelling the previous one, so results
        // for the old user may still arrive.
        return userIdFlow
            .flatMapMerge { userId ->
                if (userId != null) {
                    commentNotificationDao
                        .observeCommentsByUser(userId)
                        .map { it.toCommentNotificationDtoList() }
                } else {
                    // With no user, an empty list is shown.
                    flowOf(emptyList())
                }
            }
            .flowOn(ioDispatcher)
    }

    /**
     * This does not switch to ioDispatcher, unlike getNotifications.
     */
    override fun getUnreadNotificationsCount(): Flow<Int> {
        return userIdFlow
            .flatMapMerge { userId ->
                if (userId != null) {
                    commentNotificationDao.observeCommentCount(userId)
                } else {
                    flowOf(0)
                }
            }
    }

    override suspend fun deleteNotificationsForContent(contentId: String) {
        commentNotificationDao.deleteComments(contentId)
    }

    override suspend fun deleteOldNotifications() {
        withContext(ioDispatcher) {
            // For example, at 12:00 the cutoff is 12:00 two days earlier.
            val cutoffTime = Clock.System.now().minus(48.hours)
            commentNotificationDao.deleteCommentsOlderThan(cutoffTime)
        }
    }

    override suspend fun deleteAllNotifications() {
        commentNotificationDao.clearComments()
    }
}
