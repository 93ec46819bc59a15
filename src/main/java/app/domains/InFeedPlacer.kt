/*
 * Decides which in-feed prompts to offer, such as notification permission, WhatsApp sharing,
 * registration, subscription and tag follow. It does this by combining stored placement counters
 * and flags from garlaTraPrefs with remote placement lists, login and subscription state, and
 * device layout. getLayout picks the first primary placement whose condition holds, and getTypes
 * filters the secondary list through the predicate methods. Mutators such as dismiss, reset,
 * collapse and markConsumed change the stored state that those predicates read on the next call.
 */
package app.domains

import android.os.Build
import android.webkit.URLUtil
import app.analytics3.ContentTypeTracker
import app.content.TopicSettings
import app.content.UserSession
import app.feed.model.NotificationType2
import app.feed.model.NotificationType2.RegistrationType
import app.feed.model.ShareTarget
import app.features.Audience
import app.features.DeviceLayout
import app.features.FeatureFlag
import app.features.toSettingsItem
import app.features.toTrackingType
import app.preferences.GarlaTraRepository
import app.push2.MessagingController
import app.subscription.AppConfig
import app.subscription4.SubscriptionManager
import auth3.AuthManager
import auth3.SettingsStore
import com.jaltevio.domain.model.Tag

class InFeedPlacer(
    private val garlaTraPrefs: GarlaTraRepository,
    private val garlaTraAnalytics: ContentTypeTracker,
    private val notificationsRepository: MessagingController,
    private val subscriptionRepository: SubscriptionManager,
    private val loginRepository: AuthManager,
    private val flavorConfig: AppConfig,
    private val configRepository: UserSession,
    private val deviceConfig: DeviceLayout,
    private val userPrefs: SettingsStore
) : TopicSettings {
    /**
     * True when the placement that getFilter currently returns has already been recorded through
     * setFilter.
     */
    private fun isCurrentPlacementBlocked(): Boolean =
        garlaTraPrefs.isDismissed(getFilter())

    /**
     * Both collapse and containsTag require this, so tablets and users with notifications off
     * never advance or see tag placements.
     */
    private fun isInFeedEnabled(): Boolean =
        configRepository.isNotificationsEnabled && !deviceConfig.isTablet

    /**
     * Logged-out users may always be offered the follow, while logged-in users see it only for
     * tags they do not follow yet.
     */
    private fun isTagFollowAllowed(tag: Tag): Boolean =
        if (!loginRepository.isLoggedIn) true else !tag.isFollowed

    /**
     * The runtime notification permission exists only from API 33 (TIRAMISU), so older devices
     * always get false.
     */
    fun isNotificationPermissionNeeded(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            garlaTraPrefs.isArticleFirstPlacementDue() &&
            userPrefs.isOnboardingComplete() &&
            !notificationsRepository.isPermissionGranted()

    /**
     * Requires a phone, a valid WhatsApp group URL and WhatsApp among the primary placements.
     */
    private fun canShareWhatsApp(): Boolean =
        !deviceConfig.isTablet &&
            URLUtil.isValidUrl(getSelectTopicKey()) &&
            configRepository.placementsPrimary.contains(FeatureFlag.WhatsApp)

    fun isWhatsAppPromptReady(): Boolean =
        canShareWhatsApp() &&
            !garlaTraPrefs.isWhatsappArticlePlacementConsumed() &&
            garlaTraPrefs.isArticleFirstPlacementDue()

    /**
     * Returns true once the type has been marked consumed via addType, which is why the predicates
     * below negate it.
     */
    fun isTypeAllowed(type: NotificationType2): Boolean =
        garlaTraPrefs.isConsumed(type)

    override fun setEnabled(isOn: Boolean) =
        notificationsRepository.setTrackingEnabled(isOn)

    override fun getSelectTopicKey(): String =
        configRepository.whatsAppGroupUrl

    override fun reset() =
        garlaTraPrefs.resetArticleFirstPlacementCount()

    override fun dismiss() =
        garlaTraPrefs.incrementArticleFirstPlacementCount()

    override fun collapse() {
        if (isInFeedEnabled()) {
            garlaTraPrefs.incrementPrimaryTagPlacementCount()
        }
    }

    override fun commit() =
        garlaTraPrefs.advancePlacement()

    override fun discard() =
        garlaTraPrefs.markWhatsappArticlePlacementConsumed()

    override fun removeType(type: NotificationType2) =
        garlaTraAnalytics.trackStart(type.typeName)

    override fun addType(type: NotificationType2) =
        garlaTraPrefs.markConsumed(type)

    override fun toggleType(type: NotificationType2) =
        garlaTraAnalytics.trackEnd(type.typeName)

    override fun getFilter(): RegistrationType =
        garlaTraPrefs.placementToDisplay

    override fun setFilter(type: RegistrationType) =
        garlaTraPrefs.markDismissed(type)

    /**
     * Each secondary flag is kept only when its matching predicate holds, preserving config order.
     */
    override fun getTypes(): List<NotificationType2> {
        val featureFlags = configRepository.placementsSecondary
        val flags2 = featureFlags.map {
            it.toSettingsItem()
        }

        val filtered = flags2.mapNotNull { flag ->
            when (flag) {
                is NotificationType2.Registration -> if (isExpanded()) flag else null
                NotificationType2.PushNotification -> if (isEditing()) flag else null
                NotificationType2.Subscription -> if (hasChanges()) flag else null
                NotificationType2.WhatsApp -> if (isVisible()) flag else null
            }
        }
        // At most three survive, for example config [WhatsApp, Registration, PushNotification,
        // Subscription] with all predicates true yields the first three.
        return filtered.take(3)
    }

    override fun getLayout(): ShareTarget {
        val config = configRepository.placementsPrimary
        val flags2 = config.map {
            it.toTrackingType()
        }

        // Targets other than notifications and WhatsApp always pass, so any such target listed
        // earlier wins outright.
        val filtered = flags2.firstOrNull { flag ->
            when (flag) {
                ShareTarget.NotificationsTarget -> isNotificationPermissionNeeded()
                ShareTarget.WhatsAppTarget -> isWhatsAppPromptReady()
                else -> true

            }
        }
        // An empty primary list, or one where every condition fails, yields NoneTarget.
        return filtered ?: ShareTarget.NoneTarget
    }

    /**
     * Fixed indices assume at least three topics in the first branch and five in the second, for
     * example 4 topics give [0,1,2] and 5 give [0,2,4].
     */
    override fun selectRandomIndices(numberOfTopics: Int): List<Int> =
        if (numberOfTopics < 5) {
            listOf(0, 1, 2)
        } else {
            listOf(0, 2, 4)
        }

    override fun getSubscription(): Audience =
        flavorConfig.subscription

    /**
     * Registration is offered only while unconsumed, not dismissed for the current placement and
     * the user is logged out.
     */
    override fun isExpanded(): Boolean =
        !isTypeAllowed(NotificationType2.Registration()) &&
            !isCurrentPlacementBlocked() &&
            !loginRepository.isLoggedIn

    override fun isEmpty(): Boolean =
        userPrefs.isOnboardingComplete()

    override fun isEditing(): Boolean =
        !isTypeAllowed(NotificationType2.PushNotification) && !notificationsRepository.isSubscribed()

    /**
     * Exact negation of isEditing.
     */
    override fun isDirty(): Boolean =
        notificationsRepository.isSubscribed() || isTypeAllowed(NotificationType2.PushNotification)

    /**
     * An id of -1 never qualifies, regardless of follow state or counters.
     */
    override fun containsTag(tag: Tag): Boolean =
        isInFeedEnabled() &&
            garlaTraPrefs.isPrimaryTagPlacementDue() &&
            tag.id != -1 &&
            isTagFollowAllowed(tag)

    /**
     * Subscription is shown only for offline-enabled, login-disabled configs to unsubscribed users
     * who have not consumed it.
     */
    override fun hasChanges(): Boolean =
        flavorConfig.isOfflineEnabled && !isTypeAllowed(NotificationType2.Subscription) &&
            !subscriptionRepository.isSubscribed() && !flavorConfig.isLoginEnabled

    override fun isVisible(): Boolean =
        canShareWhatsApp() && !isTypeAllowed(NotificationType2.WhatsApp)

    /**
     * Like isEditing, but checks the system permission instead of the subscription state.
     */
    override fun isLoaded(): Boolean =
        !notificationsRepository.isPermissionGranted() && !isTypeAllowed(NotificationType2.PushNotification)
}
