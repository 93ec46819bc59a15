package com.jaltevio.mynotifications.ui.messagecenter

import android.app.Activity
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.article2.GetArticleForVfContentContainerIdUseCase
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.comments.VfNotificationType
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterState.CenterArticleNotification
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterState.CenterCommentReply
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterState.CenterCommentVote
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterState.CenterNotification
import com.jaltevio.mynotifications.ui.mynotifications.NotificationsEventType
import com.jaltevio.mynotifications.ui.mynotifications.NotificationsUiEvent
import app.subscription.AppConfig
import app.features.Audience
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime
import logging.Logger
import app.notification.model.NotificationItem
import app.notifications3.NotificationRepository
import app.feed.model.NotificationDisabledState
import app.feed.model.NotificationPlacement
import app.push2.MessagingController
import result.Failure
import result.getOrNull
import auth3.SettingsStore
import app.analytics3.ArticleNavigationListener
import comments2.UserNotificationsRepository

/**
 * ViewModel for the Message Center.
 */
class MessageCenterViewModel(
    private val notificationsRepository: MessagingController,
    private val messageCenterRepository: NotificationRepository,
    flavorConfig: AppConfig,
    private val analytics: ArticleNavigationListener,
    private val getArticleForVfContentContainerIdUseCase: GetArticleForVfContentContainerIdUseCase,
    private val userPrefs: SettingsStore,
    private val userNotificationsRepository: UserNotificationsRepository,
    private val defaultDispatcher: CoroutineDispatcher

) : ViewModel() {

    /**
     * Internal mutable state for [notificationsList].
     */
    private val _notificationsList = MutableStateFlow<List<NotificationsUiEvent>>(emptyList())

    /**
     * One-off events emitted by the ViewModel, consumed by the UI controller.
     */
    val notificationsList: StateFlow<List<NotificationsUiEvent>> = _notificationsList.asStateFlow()

    /**
     * Held once at construction and reused for both the initial and every combined state, so the
     * audience never changes for the life of this ViewModel.
     */
    private val flavorSettings = flavorConfig.subscription

    /**
     * State combining the notifications list, comment and article notification settings
     * into the audience, system notifications status and notification permission prompt state.
     *
     * The UI controller should observe this state for rendering the Message Center.
     */
    val uiState: StateFlow<MessageCenterState> = combine(
        notificationsListFlow,
        userPrefs.observeSettings(),
        notificationsRepository.observeState()
    ) { centerNotifications, commentState, articleState ->
        MessageCenterState(
            theme = flavorSettings,
            isLoading = false,
            notificationsList = centerNotifications,
            areSystemNotificationsEnabled = isSystemNotificationsEnabled(),
            announcement = buildPermissionPrompt(
                areCommentNotificationsEnabled = commentState.enabled,
                areArticleNotificationsEnabled = articleState.enabled
            )
        )
    }.stateIn(
            scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
            initialValue = MessageCenterState(
                theme = flavorSettings,
                isLoading = true,
                areSystemNotificationsEnabled = isSystemNotificationsEnabled(),
            )
        )

    /**
     * Formats a timestamp for display.
     * If the timestamp is from today, returns "Today, HH:mm".
     * Otherwise, returns "MM/dd/yy, HH:mm".
     */
    private fun formatTimestamp(timestamp: LocalDateTime): String {
        // "Today" is judged in the device's current time zone; receivedAt is compared as-is, e.g.
        // a 23:30 entry from yesterday shows as 12/31/24, 23:30.
        val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        val time = timestamp.toJavaLocalDateTime()

        return if (timestamp.date == today) {
            "Today, " + time.format(DateTimeFormatter.ofPattern("HH:mm"))
        } else {
            // Month comes before day, e.g. 5 March 2024 at 09:07 becomes "03/05/24, 09:07".
            time.format(DateTimeFormatter.ofPattern("MM/dd/yy, HH:mm"))
        }
    }

        /**
         * Returns null when nothing is disabled or every matching prompt kind was dismissed; the
         * returned state carries both the turn-on action and a dismiss action that stores its
         * kind.
         */
        private fun buildPermissionPrompt(
        areCommentNotificationsEnabled: Boolean,
            areArticleNotificationsEnabled: Boolean): NotificationDisabledState? {
        // Each prompt kind has its own stored flag, so dismissing one kind does not suppress the
        // others.
        val isAllNotificationsPromptEnabled = userPrefs.isTypeEnabled(NotificationDisabledState.AllNotificationsDisabled())
        val isArticleNotificationsPromptEnabled = userPrefs.isTypeEnabled(NotificationDisabledState.ArticleNotificationsDisabled())
        val isCommentNotificationsPromptEnabled = userPrefs.isTypeEnabled(NotificationDisabledState.CommentNotificationsDisabled())

        // Order matters: the first matching branch wins, so when both kinds are off and the
        // all-notifications prompt is still allowed, the single combined prompt is shown instead
        // of the article or comment one.
        val promptState = when {
            // Both article and comment notifications are disabled
            !areArticleNotificationsEnabled && !areCommentNotificationsEnabled && isAllNotificationsPromptEnabled ->
                NotificationDisabledState.AllNotificationsDisabled(
                    onTurnOnClick = { enableNotifications(shouldEnableCommentsAsWell = true) }
                )

            // Article notifications are disabled
            !areArticleNotificationsEnabled && isArticleNotificationsPromptEnabled ->
                NotificationDisabledState.ArticleNotificationsDisabled(
                    onTurnOnClick = { enableNotifications(shouldEnableCommentsAsWell = false) }
                )

            // Comment notifications are disabled
            !areCommentNotificationsEnabled && isCommentNotificationsPromptEnabled ->
                NotificationDisabledState.CommentNotificationsDisabled(
                    onTurnOnClick = { enableCommentNotifications() }
                )

            else -> null
        }

        // Add dismiss callback to the prompt state that returned from the when block above,
        // saving that this prompt was dismissed
        promptState?.let { state ->
            state.onDismissClick = { userPrefs.setPromptType(state) }
        }

        // onDismissClick is set after construction, so the callback can record the exact state
        // instance being shown.
        return promptState
    }

    /**
     * Returns the centralized flow of content notifications, mapped to notification list UI model.
     *
     * The flow is flown on [defaultDispatcher].
     */
    private val notificationsListFlow: Flow<List<CenterNotification>>
        get() = messageCenterRepository.notifications
            .map { it.toUiItems() }
            .flowOn(defaultDispatcher)

    /**
     * Read on every combined emission, so a permission change shows up only when one of the three
     * source flows emits again.
     */
    private fun isSystemNotificationsEnabled(): Boolean {
        return notificationsRepository.isDisplayed()
    }

    /**
     * Adds a new notifications event to [_notificationsList].
     */
    private fun addEvent(eventType: NotificationsEventType, data: Any? = null) {
        // update retries under contention, so events added from different coroutines are never
        // lost.
        _notificationsList.update { list ->
            list + NotificationsUiEvent(eventType, data)
        }
    }

    /**
     * Gets current audience.
     */
    val audience: Audience get() = flavorSettings

    /**
     * Any comment type other than VOTE is shown as a reply.
     */
    private fun NotificationItem.toUiItem(): CenterNotification {
        return when (this) {
            is NotificationItem.ArticleNotification -> CenterArticleNotification(
                articleId = articleId,
                headline = headline,
                title = title,
                date = formatTimestamp(receivedAt),
                isRead = isRead
            )

            is NotificationItem.CommentNotification -> if (type == VfNotificationType.VOTE) {
                // Vote notifications carry like and dislike totals; replies carry the reply text
                // instead.
                CenterCommentVote(
                    contentContainerId = contentContainerId,
                    contentId = contentId,
                    title = headline,
                    comment = content,
                    date = formatTimestamp(receivedAt),
                    likes = totalLikes,
                    dislikes = totalDislikes,
                    isRead = isRead
                )
            } else {
                CenterCommentReply(
                    contentContainerId = contentContainerId,
                    contentId = contentId,
                    title = headline,
                    reply = content,
                    date = formatTimestamp(receivedAt),
                    isRead = isRead
                )

            }
        }
    }

    /**
     * Order of the repository list is kept as-is.
     */
    private fun List<NotificationItem>.toUiItems(): List<CenterNotification> {
        return map { it.toUiItem() }
    }

    /**
     * Both settings are written together in one coroutine, which is cancelled with the ViewModel.
     */
    private fun enableCommentNotifications() {
        viewModelScope.launch {
            userPrefs.setBiometricEnabled(true)
            userNotificationsRepository.setCommentNotificationsEnabled(true)
        }
    }

    /**
     * Removes the given event from [notificationsList].
     */
    fun removeNotification(event: NotificationsUiEvent) {
        // Removal is by uuid, so only the event with that exact uuid is dropped and others of the
        // same type stay.
        _notificationsList.update { list ->
            list.filter { it.uuid != event.uuid }
        }
    }

    /**
     * Marks all notifications as read.
     */
    fun markArticlesAsRead() {
        // Clears the stored notifications rather than flagging them, so the list becomes empty.
        viewModelScope.launch(defaultDispatcher) {
            messageCenterRepository.clear()
        }
    }

    /**
     * Request for Android 13+ notifications permission to be enabled.
     */
    fun requestNotificationPermission(activity: Activity): Unit =
        notificationsRepository.show(activity, NotificationPlacement.NOTIFICATION_CENTRE)

    /**
     * Opens the OS notification settings for the notification centre.
     */
    fun openNotificationCentreSettings(activity: Activity): Unit =
        notificationsRepository.init(activity)

    /**
     * Resolves contentContainerId into an [ArticleUi] and passes it to the
     * view via [NotificationsEventType.OpenArticleComments] event on [notificationsList].
     */
    fun requestOpenContentInArticleComments(
        contentContainerId: String,
        contentId: String
    ) {
        // Result is delivered through notificationsList, not returned to the caller.
        viewModelScope.launch(defaultDispatcher) {
            // Runs on defaultDispatcher; a failure is logged and then yields null from getOrNull,
            // so no event is emitted.
            val article = getArticleForVfContentContainerIdUseCase.invoke(contentContainerId)

            if(article is Failure) {
                Logger.error(article.error)
            }

            val articleUi = article.getOrNull()
            // Emits an event only when the article resolved; the UI receives nothing for an
            // unknown or failed container id.
            articleUi?.let {
                addEvent(
                    NotificationsEventType.OpenArticleComments,
                    OpenContentInArticleCommentsResult(
                        article = articleUi,
                        contentId = contentId,
                    ),
                )
            }
        }
    }

    /**
     * Marks the shown notifications as seen, so the home feed's bell no longer counts them.
     */
    fun onNotificationsShown() {
        viewModelScope.launch(defaultDispatcher) { messageCenterRepository.markAllSeen() }
    }

    /** Drops the notifications older than the stores keep. */
    suspend fun refresh() = messageCenterRepository.refresh()

    /**
     * Tracks that the notification centre was viewed.
     */
    fun trackMessageCenterViewed() =
        analytics.onBackNavigated()

    /**
     * Returns whether or not there is at least one unread notification in the current [uiState].
     */
    fun hasUnreadNotifications(): Boolean {
        // Before the first combined emission the list is empty (initial loading state), which
        // counts as having no unread notifications.
        val uiList = uiState.value.notificationsList
        // If a list exist and it's empty, no need to check any further
        if (uiList?.isEmpty() == true) return false

        // orEmpty covers the null list: any on an empty list returns false.
        return uiList.orEmpty().any { !it.isRead }
    }

    /**
     * Enables notifications tracking and understands whether to ask permission
     * to send system notifications based on Android OS build version.
     */
    fun enableNotifications(
        shouldEnableCommentsAsWell: Boolean,
    ) {
        // Tracked on every call, whether or not permission is held.
        analytics.onSectionOpened(NotificationPlacement.NOTIFICATION_CENTRE)

        // If no system permission was give, we can't enable notifications
        if (!notificationsRepository.isDisplayed()) {

            // Below Android 13 there is no runtime notification permission to request, so the user
            // is sent to system settings instead.
            addEvent(
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    NotificationsEventType.OpenNotificationsSystemSettings else
                    NotificationsEventType.RequestNotificationsPermission,
            )
        } else { // Permission granted – enable notifications!
            // Only reached when the system permission is already held; otherwise nothing is
            // enabled here and the UI must act on the emitted event first.
            notificationsRepository.setTrackingEnabled(true)

            // Also enable comment notifications when requested
            if (shouldEnableCommentsAsWell) {
                enableCommentNotifications()
            }
        }
    }

    companion object

}
