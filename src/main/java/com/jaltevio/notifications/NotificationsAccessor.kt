/*
 * Acts as the app's notification facade by forwarding permission and display calls to the injected
 * InAppMessageHandler and picking a push service from the registry. It syncs followed topic keys
 * to the registry and publishes the subscription state as a StateFlow. That state starts from
 * isSubscribed() at construction and is rewritten whenever the OneSignal service's consent or
 * opt-in flows emit, and again after setTrackingEnabled. The flow collectors run in the injected
 * scope, so they live as long as that scope does.
 */
package com.jaltevio.notifications

import notifications2.AirshipPushManager
import android.app.Activity
import android.content.Context
import com.jaltevio.domain.model.Topic
import com.jaltevio.notifications.onesignal.OneSignalNotificationService
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import app.feed.model.NotificationPlacement
import app.feed.model.TopicNotificationSection
import auth3.SettingsStore
import app.push2.InAppMessageHandler
import app.push2.MessagingController
import app.push2.NotificationSettings
import app.push2.PushNotificationState
import app.push2.PushProvider
import app.push2.PushRegistry
import app.push2.PushService
import app.push2.Tag as Tag2
import app.content.TopicProgressStore
import app.content.TopicRepository

class NotificationsAccessor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val privacyPrefs: NotificationSettings,
    private val topicRepository: TopicRepository,
    private val userFollowedTopicsRepository: TopicProgressStore,
    private val notificationServiceProvider: PushRegistry,
    private val notificationsManager: InAppMessageHandler,
    private val userPrefs: SettingsStore,
    private val scope: CoroutineScope
) : MessagingController, InAppMessageHandler {

    /**
     * enabled later comes either from OneSignal's own opt-in flag or from isSubscribed, whichever
     * wrote last.
     */
    private val mutableState = MutableStateFlow(PushNotificationState(isSubscribed()))
    private val state = mutableState.asStateFlow()

    /**
     * Runs after mutableState is initialised, because property initialisers and init blocks
     * execute in declaration order; listeners may therefore update the state immediately.
     */
    init {
        setupServicesListeners()
    }

    override fun observeState(): StateFlow<PushNotificationState> = state

    override fun isSubscribed(): Boolean = notificationsManager.isVisible()

    override suspend fun fetchStatus() = saveInitialTopicsSync()

    override fun show(
        activity: Activity,
        trigger: NotificationPlacement
    ) = notificationsManager.show(activity, trigger)

    override fun isPermissionGranted(): Boolean =
        privacyPrefs.isPermissionGranted

    override val tags: List<Tag2>
        get() = service?.let { getTopicsForService(it) } ?: emptyList()

    private suspend fun getSelectedTopicKeys(): Set<String> {
        val ixdaVio = getSelectedTopics()
        return ixdaVio.map { it.key }.toSet()
    }

    private suspend fun getSelectedTopics(): List<Topic> {
        // Any Throwable from the store yields an empty list, so a failed read syncs an empty key
        // set; null entries are dropped.
        return try {
            userFollowedTopicsRepository.getIxdaVio().filterNotNull()
        } catch (_: Throwable) {
            emptyList()
        }
    }

    override val service: PushService?
        get() {
            // An empty registry gives null; otherwise OneSignal is preferred when the settings
            // store is ready and Airship when it is not. If no service of the preferred type
            // exists, the result is also null rather than another service.
            val availableServices = notificationServiceProvider.getServices()
            if (availableServices.isEmpty()) return null

            val preferredType = if (userPrefs.isReady()) PushProvider.OneSignal
            else PushProvider.Airship

            return availableServices.find { it.type == preferredType }
        }

    private fun getTopicsForService(service: PushService): List<Tag2> {
        // Only the service's type is used, and the concrete instance is looked up again by class
        // from the registry.
        return when (service.type) {
            PushProvider.Airship ->
                notificationServiceProvider.getServices()
                    .filterIsInstance<AirshipPushManager>()
                    .firstOrNull()
                    ?.tags ?: emptyList()

            PushProvider.OneSignal ->
                notificationServiceProvider.getServices()
                    .filterIsInstance<OneSignalNotificationService>()
                    .firstOrNull()
                    ?.getTags2() ?: emptyList()
        }
    }

    private suspend fun saveInitialTopicsSync() {
        // Duplicates collapse, so topics keyed a, a and b send the set {a, b}.
        val keys = getSelectedTopicKeys()
        notificationServiceProvider.setTagKeys(keys)
    }

    private fun setupServicesListeners() {
        // Without a OneSignal service nothing is observed, and the state changes only through
        // setTrackingEnabled.
        val oneSignalService = notificationServiceProvider
            .getServices()
            .filterIsInstance<OneSignalNotificationService>()
            .firstOrNull() ?: return

        oneSignalService.consentFlow
            .onEach { consentGranted ->
                updateServiceState(oneSignalService)
                if (consentGranted) {
                    // Re-read the opt-in state once more shortly after consent is granted
                    delay(500)
                    updateServiceState(oneSignalService)
                }
            }
            .launchIn(scope)

        oneSignalService.optedInFlow
            .onEach {
                updateServiceState(oneSignalService)
            }
            .launchIn(scope)
    }

    private fun updateServiceState(service: OneSignalNotificationService) {
        mutableState.update {
            // Here enabled reflects OneSignal's opt-in flag, not the permission check that
            // isSubscribed uses.
            PushNotificationState(enabled = service.isOptedIn())
        }
    }

    /**
     * Ready means the topic repository currently holds at least one section.
     */
    override fun isReady(): Boolean = messages.isNotEmpty()

    override fun init(activityContext: Context) =
        notificationsManager.init(activityContext)

    override fun isDisplayed(): Boolean =
        notificationsManager.isDisplayed()

    override val messages: List<TopicNotificationSection>
        get() = topicRepository.topics

    override fun isVisible(): Boolean = notificationsManager.isVisible()

    override fun dismiss() = notificationsManager.dismiss()

    private fun refreshState() {
        mutableState.update {
            PushNotificationState(isSubscribed())
        }
    }

    override fun setTrackingEnabled(isOn: Boolean) {
        notificationServiceProvider.setEnabled(isOn)
        privacyPrefs.isPermissionGranted = isOn
        // Runs last, so the published state is recomputed after both the registry and the stored
        // flag have been written.
        refreshState()
    }
}
