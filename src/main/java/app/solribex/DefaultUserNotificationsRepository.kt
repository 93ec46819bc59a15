/*
 * Builds the user's recent comment notifications from the Galveren notifications API and caches
 * them through CommentNotificationRepository. A coroutine started at construction re-runs the
 * fetch each time the observed preference becomes true. The fetch refreshes the user, pushes the
 * stored setting to the API on first launch, and filters the raw groups down to reply groups and
 * recent likes. It then looks up comment details for each group and stores the resulting list. The
 * same site lookup and a settings-store flag are shared by the fetch and by
 * setCommentNotificationsEnabled.
 */
package app.solribex

import app.comment.model.ReplyGroup
import app.comment.model.SiteConfigs
import app.comment.model.VfNotification
import app.comments.api.GalverenCommentsApi2
import app.comments.api.GalverenNotificationsApi2
import app.notification.model.NotificationItem.CommentNotification
import auth.SsoConfig
import auth3.AuthManager
import auth3.SettingsStore
import com.jaltevio.comments.data.model.NotificationType
import com.jaltevio.comments.data.model.GalverenNotificationsResponse
import com.jaltevio.comments.data.model.GalverenNotificationsSettingsBody
import com.jaltevio.domain.model.comments.VfNotificationType
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import app.comments.repository.CommentNotificationRepository
import comments2.UserNotificationsRepository
import app.comments.repository.VfUserRepository
import result.Failure
import result.Result
import result.Success
import result.map
import result.onSuccess

/**
 * Implementation of [UserNotificationsRepository] that works with these sources:
 * - [AuthManager] (comment notifications enabled/disabled)
 * - [CommentNotificationRepository] (Database that caches notifications)
 * - [GalverenNotificationsApi2] (Galveren API)
 */
class DefaultUserNotificationsRepository(
    private val ssoConfig: SsoConfig,
    private val commentsRemoteDataSource: GalverenCommentsApi2,
    private val notificationsRemoteDataSource: GalverenNotificationsApi2,
    private val vfUserRepository: VfUserRepository,
    private val commentNotificationRepository: CommentNotificationRepository,
    private val loginRepository: AuthManager,
    private val userPrefs: SettingsStore,
    private val scope: CoroutineScope,
) : UserNotificationsRepository {

    /**
     * Runs once per instance and lives as long as the injected scope, so the same repository
     * should not be created repeatedly in one scope.
     */
    init {
        // Observe the user's marketing preferences, and, when it changes, fetch
        // notifications from the API to initialise the Database
        scope.launch {
            // stateIn turns the stream into a StateFlow, which drops consecutive equal values. A
            // repeated true therefore does not trigger a second fetch, and null or false never
            // fetches.
            loginRepository.observeMarketingPreference()
                .stateIn(this)
                .onEach { areCommentNotificationsEnabled ->
                    if (areCommentNotificationsEnabled == true) {
                        // The returned Result is ignored here; the fetch matters only for its side
                        // effect of filling the cache.
                        getCommentNotifications()
                    }
                }.launchIn(this)
        }
    }

    /**
     * Maps the configured apiKey to a Galveren site UUID. It returns null when the key is absent
     * from SiteConfigs.map or the entry has no siteUuid.
     */
    private fun getGalverenSiteId(): String? {
        val siteId = ssoConfig.apiKey
        return SiteConfigs.map[siteId]?.siteUuid
    }

    /**
     * Syncs comment notifications between user prefs and API, on first app launch ONLY.
     */
    private suspend fun syncCommentNotifications(userId: String?, areCommentNotificationsEnabled: Boolean) {
        // Both conditions are needed; with no user id nothing is sent, even on first launch.
        if (userPrefs.isFirstLaunch() && userId != null) {
            setCommentNotificationsEnabled(areCommentNotificationsEnabled)
        }
    }

    private fun isRecentlyReceived(receivedAt: Long): Boolean {
        // The comparison is strict, so a timestamp exactly 48 hours old counts as not recent.
        // receivedAt is read as epoch milliseconds.
        val twoDaysAgo = Clock.System.now().minus(48.toDuration(DurationUnit.HOURS))
        val galverenLegacyTimestamp = Instant.fromEpochMilliseconds(receivedAt)
        return galverenLegacyTimestamp > twoDaysAgo
    }

    /**
     * Map from the API client module model to data mapper model.
     * REPLY & LIKE are of interest and all other notification types are ignored.
     * Likes are only mapped when received within the last 48 hours.
     */
    private fun toMappedResponseData(response: GalverenNotificationsResponse): MappedResponseData {
        val votesList = mutableListOf<VfNotification>()
        val replyGroupsList = mutableListOf<ReplyGroup>()

        // Groups are processed in response order, and each group produces at most one entry.
        response.notifications
            .filter {
                it.notificationType == NotificationType.REPLY || it.notificationType == NotificationType.LIKE
            }.forEach { notificationGroup ->
                when (notificationGroup.notificationType) {
                    NotificationType.REPLY -> {
                        // Null content UUIDs become empty strings, so ["a", null, "b"] is joined
                        // as "a,,b".
                        val combinedUuids = joinUuids(notificationGroup.notifications.map { it.contentUuid.orEmpty() })
                        replyGroupsList.add(
                            ReplyGroup(
                                sectionUuid = notificationGroup.sectionUuid,
                                contentContainerUuid = notificationGroup.contentContainerUuid ?: "",
                                contentUuid = combinedUuids,
                            )
                        )
                    }

                    NotificationType.LIKE -> {
                        // first() throws NoSuchElementException when a LIKE group has no
                        // notifications. Only the first notification's time and ids are used for
                        // the whole group.
                        val firstNotificationTime = notificationGroup.notifications.first()
                        if (isRecentlyReceived(firstNotificationTime.time)) {
                            votesList.add(
                                VfNotification(
                                    sectionUuid = notificationGroup.sectionUuid,
                                    contentContainerUuid = notificationGroup.contentContainerUuid ?: "",
                                    threadUuid = notificationGroup.threadUuid ?: "",
                                    targetUuid = notificationGroup.targetUuid ?: "",
                                    notificationType = VfNotificationType.VOTE,
                                    notificationUuid = firstNotificationTime.notificationUuid ?: "",
                                    contentUuid = firstNotificationTime.contentUuid ?: "",
                                    time = firstNotificationTime.time,
                                    actorUuid = firstNotificationTime.actorUuid ?: "",
                                )
                            )
                        }
                    }

                    else -> return@forEach
                }
            }
        return MappedResponseData(
            votesList = votesList,
            replyGroupsList = replyGroupsList,
        )
    }

    /**
     * Maps [MappedResponseData] to list of [CommentNotification].
     */
    private suspend fun toCommentNotificationList(
        data: MappedResponseData,
        userId: String,
    ): List<CommentNotification> {
        // Reply groups are processed before votes, and each needs one sequential network call. A
        // failed call adds nothing and does not fail the whole list.
        val appNotifications = mutableListOf<CommentNotification>()

        // Get reply notification details - loop through each and call.
        data.replyGroupsList.forEach {
            // A single request fetches all contents of the group, using the comma-joined UUID
            // string.
            commentsRemoteDataSource.getCommentsDetails(
                contentContainerUuid = it.contentContainerUuid,
                sectionUuid = it.sectionUuid,
                contentUuids = it.contentUuid,
            ).onSuccess { commentsListDetails ->
                val replyContentDetails = commentsListDetails.contents
                // Replies are filtered by age again here, by each reply's own dateCreated, because
                // reply groups were not age-checked during mapping.
                replyContentDetails.forEach { replyContentItem ->
                    // Only replies from the last 48 hours should be included
                    if (isRecentlyReceived(replyContentItem.dateCreated)) {
                        // receivedAt is converted using the device time zone at the moment of
                        // mapping.
                        appNotifications +=
                            CommentNotification(
                                contentContainerId = replyContentItem.contentContainerUuid,
                                contentId = replyContentItem.contentUuid,
                                headline = replyContentItem.metadata.originTitle,
                                content = replyContentItem.content,
                                receivedAt = Instant.fromEpochMilliseconds(replyContentItem.dateCreated)
                                    .toLocalDateTime(TimeZone.currentSystemDefault()),
                                totalLikes = replyContentItem.totalLikes,
                                totalDislikes = replyContentItem.totalDislikes,
                                type = VfNotificationType.REPLY,
                                userId = userId,
                            )
                    }
                }
            }
        }

        // Get like notification details - loop through each and call.
        data.votesList.forEach {
            // The thread UUID is passed as contentUuid, so the details come from the thread
            // comment, while receivedAt comes from the like's own time.
            commentsRemoteDataSource.getCommentDetails(
                contentContainerUuid = it.contentContainerUuid,
                contentUuid = it.threadUuid,
                sectionUuid = it.sectionUuid,
            ).onSuccess { response ->
                appNotifications +=
                    CommentNotification(
                        contentContainerId = response.contentContainerUuid,
                        contentId = response.contentUuid,
                        headline = response.metadata.originTitle,
                        content = response.content,
                        receivedAt = Instant.fromEpochMilliseconds(it.time)
                            .toLocalDateTime(TimeZone.currentSystemDefault()),
                        totalLikes = response.totalLikes,
                        totalDislikes = response.totalDislikes,
                        type = VfNotificationType.VOTE,
                        userId = userId,
                    )
            }
        }

        // Returns a read-only copy of the accumulated list.
        return appNotifications.toList()
    }

    /**
     * Calls must happen in order: refresh the user, resolve the site, sync on first launch, and
     * only then fetch, map and store.
     */
    override suspend fun getCommentNotifications(): Result<List<CommentNotification>, Throwable> {
        vfUserRepository.refreshUser()
        // Takes only the current user state after the refresh; a user without vfUser gives a null
        // id.
        val userId = vfUserRepository.userState().map { it.vfUser?.uuid }.first()
        // A missing site mapping fails the whole fetch. By contrast, setCommentNotificationsEnabled
        // silently does nothing in the same case.
        val siteId = getGalverenSiteId() ?: return Failure(Exception("Galveren config error"))
        // This stored flag both gates the fetch and is the value pushed to the API on first
        // launch.
        val areCommentNotificationsEnabled = userPrefs.hasPendingSync()
        syncCommentNotifications(userId, areCommentNotificationsEnabled)
        // Returns an empty list without touching the cache when there is no user or the flag is
        // false.
        if (userId == null || !areCommentNotificationsEnabled) return Success(emptyList())

        // An API failure propagates as Failure and skips storage. Notifications are written only
        // when the whole chain succeeds.
        return notificationsRemoteDataSource
            .getUserNotifications(siteId)
            .map { response -> toMappedResponseData(response) }
            .map { mappedResponse -> toCommentNotificationList(mappedResponse, userId) }
            .onSuccess { commentNotifications ->
                commentNotificationRepository.createOrIgnoreNotificationList(userId, commentNotifications)
            }
    }

    override suspend fun setCommentNotificationsEnabled(areCommentNotificationsEnabled: Boolean) {
        // With no site mapping, no request is made and the stored flag is left unchanged.
        val siteId = getGalverenSiteId() ?: return
        val body = GalverenNotificationsSettingsBody(areCommentNotificationsEnabled)
        // The body carries only the enabled flag.
        val result = notificationsRemoteDataSource.saveUserNotificationsSettings(siteId, body)
        // The stored flag is cleared once the API has accepted the settings, and set again when it failed
        if (result is Success) userPrefs.setAutoPlayEnabled(false)
        if (result is Failure) userPrefs.setAutoPlayEnabled(true)
    }

    /**
     * List.toString gives "[a, b]", and removing brackets and whitespace yields "a,b". Any
     * whitespace inside a UUID is removed as well.
     */
    private fun joinUuids(list: List<String>) = list.toString().replace(Regex("[\\[\\]\\s]"), "")

    /**
     * Holds the intermediate result between parsing the API response and fetching per-comment
     * details.
     */
    data class MappedResponseData(
        val votesList: List<VfNotification>,
        val replyGroupsList: List<ReplyGroup>,
    )
}
