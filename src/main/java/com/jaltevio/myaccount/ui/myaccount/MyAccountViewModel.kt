/*
 * Drives the account and settings screen: each SettingsIntent becomes either a queued one-shot
 * SettingsUiEvent or a coroutine launched in viewModelScope. Events collect in pendingEvents, are
 * exposed read-only as events, and stay until the UI removes them by uuid through dismissEvent.
 * uiState merges the user-info flow with the subscription-status flow, looks up the active plan,
 * and rebuilds SettingsUiState. Until the first merged value arrives, it holds a snapshot built
 * synchronously at construction. Restore progress lives in its own flow, which is placed inside
 * the premium state so it can change without rebuilding uiState.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.PersonalisationTracker
import app.billing2.BillingErrorCode
import app.billing2.BillingException
import app.consent.ConsentManager
import app.consent3.StringRes
import app.content.UserSession
import app.features.AppInfo
import app.features.Capability
import com.github.michaelbull.result.runCatching as tryCatch
import app.subscription.AppConfig
import app.subscription4.RestoreResult
import app.subscription4.SubscriptionManager
import app.subscription4.SubscriptionPackage.Plan
import auth3.AuthManager
import com.github.michaelbull.result.fold
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Every dependency is injected. ioDispatcher is used only for the upstream work of uiState.
 */
class MyAccountViewModel(
    private val loginRepository: AuthManager,
    private val appInfo: AppInfo,
    private val flavorConfigurable: AppConfig,
    private val subscriptionRepository: SubscriptionManager,
    private val consentRepository: ConsentManager,
    private val configRepository: UserSession,
    private val settingsAnalytics: PersonalisationTracker,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Built with the debug flag from appInfo. It receives version taps through onVersionClicked.
     */
    private val versionTapHandler = DevMode(appInfo.isDebug)
    /**
     * Declaration order matters here: this must be initialised before uiState, whose initial
     * snapshot reads it through buildSubscriptionUiState while the object is being constructed.
     */
    private val subscriptionState = MutableStateFlow<RestoreState>(RestoreState.Idle)

    /**
     * Most intents map one-to-one to an action with no data. Manage subscription, restore, logout
     * and version taps do work instead. Share, subscription and more-info attach data to their
     * event, and app icons resets analytics before emitting.
     */
    fun onIntent(intent: SettingsIntent) {
        when (intent) {
            SettingsIntent.AlreadyPremiumUser -> emitEvent(
                MyAccountAction.AlreadyPremiumUser,
            )

            SettingsIntent.OpenRegistrationLogin -> emitEvent(
                MyAccountAction.OpenRegistrationLogin,
            )

            SettingsIntent.OpenMyDetails -> emitEvent(MyAccountAction.OpenMyDetails)

            SettingsIntent.OpenMyNewsletters -> emitEvent(MyAccountAction.OpenMyNewsletters)

            SettingsIntent.OpenMyComments -> emitEvent(MyAccountAction.OpenMyComments)

            SettingsIntent.OpenMyReadingHistory -> emitEvent(
                MyAccountAction.OpenMyReadingHistory,
            )

            SettingsIntent.OpenMyPrivacy -> emitEvent(
                MyAccountAction.OpenMyPrivacy,
            )

            SettingsIntent.OpenAiNotice -> emitEvent(
                MyAccountAction.OpenAiNotice,
            )

            SettingsIntent.OpenMyNotifications -> emitEvent(
                MyAccountAction.OpenMyNotifications,
            )

            SettingsIntent.OpenUsernameEditDialog -> emitEvent(
                MyAccountAction.OpenUsernameEditDialog,
            )

            SettingsIntent.OpenTermsConditions -> emitEvent(
                MyAccountAction.OpenTermsAndConditions,
            )

            SettingsIntent.OpenPrivacyPolicy -> emitEvent(
                MyAccountAction.OpenPrivacyPolicy,
            )

            SettingsIntent.OpenFeedback -> emitEvent(
                MyAccountAction.OpenFeedback,
            )

            SettingsIntent.OpenManageSubscription -> manageSubscription()

            SettingsIntent.RestoreSubscription -> restoreSubscription()

            SettingsIntent.OpenLogout -> emitEvent(
                MyAccountAction.OpenLogoutDialog,
            )

            SettingsIntent.Logout -> logoutUser()

            SettingsIntent.OpenDarkModeDialog -> emitEvent(
                MyAccountAction.OpenDarkModeDialog,
            )

            is SettingsIntent.OpenShareApp -> emitEvent(
                MyAccountAction.OpenAppShareOptions,
                shareIntent(intent.shareText),
            )

            is SettingsIntent.OpenSubscription -> emitEvent(
                MyAccountAction.OpenSubscriptionForm,
                intent.trigger,
            )

            SettingsIntent.OpenDevOptions -> emitEvent(
                MyAccountAction.OpenDevOptions,
            )

            SettingsIntent.OpenLegacyDevOptions -> emitEvent(
                MyAccountAction.OpenLegacyDevOptions,
            )

            SettingsIntent.VersionClicked -> onVersionClicked()

            SettingsIntent.OpenAlreadyVerifiedAccount -> emitEvent(
                MyAccountAction.OpenAlreadyVerifiedAccount,
            )

            // Reads the current uiState value. With no active collector, that is the
            // construction-time snapshot or the last cached state, so the email can lag behind the
            // auth flow.
            SettingsIntent.OpenMoreInfo -> emitEvent(
                MyAccountAction.OpenMoreInfo,
                uiState.value.userState.email,
            )

            SettingsIntent.HandleAccountDeletedEvt -> emitEvent(
                MyAccountAction.AccountDeleted,
            )

            SettingsIntent.OpenAccessibilitySettings -> emitEvent(
                MyAccountAction.OpenAccessibilitySettings,
            )

            SettingsIntent.DeleteAccount -> emitEvent(
                MyAccountAction.DeleteAccount,
            )

            SettingsIntent.OpenAppInPlayStore -> emitEvent(
                MyAccountAction.OpenAppInPlayStore,
            )

            SettingsIntent.OpenAppDetails -> emitEvent(
                MyAccountAction.OpenAppDetails,
            )

            SettingsIntent.OpenAppIcons -> {
                // The analytics reset happens synchronously, before the event is queued.
                settingsAnalytics.reset()
                emitEvent(
                    MyAccountAction.OpenAppIcons,
                )
            }
        }
    }

    /**
     * Fire-and-forget: no event or state is produced here.
     */
    private fun logoutUser() {
        viewModelScope.launch {
            loginRepository.logout()
        }
    }

    /**
     * tryCatch turns a thrown exception into an error Result. A fetched uri is sent as the event's
     * data, while a failure is only logged, so the UI receives nothing.
     */
    private fun manageSubscription() {
        viewModelScope.launch {
            tryCatch { subscriptionRepository.fetchManageUri() }.fold(
                { uri -> emitEvent(MyAccountAction.OpenManageActiveSubscriptions, uri) },
                { Timber.e(it) },
            )
        }
    }

    private fun onVersionClicked() {
        viewModelScope.launch {
            versionTapHandler.onVersionClicked()
        }
    }

    /**
     * Ongoing is set before launching, so the UI sees progress at once. The state then goes
     * through RestoreComplete and back to Idle.
     */
    private fun restoreSubscription() {
        subscriptionState.update { RestoreState.Ongoing }

        viewModelScope.launch {
            val result = subscriptionRepository.restorePurchases()

            Timber.d("restore subscription response $result")

            // Carries both the raw result and the string resource chosen by message().
            subscriptionState.update {
                RestoreState.RestoreComplete(
                    result,
                    result.message(),
                )
            }

            // The completion state stays visible for 5000 ms before it is cleared.
            delay(5000)

            subscriptionState.update { RestoreState.Idle }
        }
    }

    /**
     * Matching on uuid lets two queued events of the same action type be dismissed separately. An
     * unknown uuid leaves the list as it was.
     */
    fun dismissEvent(event: SettingsUiEvent) {
        pendingEvents.update { events ->
            events.filter { it.uuid != event.uuid }
        }
    }

    /**
     * Maps each restore outcome to a message resource. For ExceptionResult, the safe cast gives
     * null for non-billing exceptions, so only a BillingException of type BillingUnavailable gets
     * its own text. For example, an IOException falls through to the generic restore error.
     */
    private fun RestoreResult.message() =
        when (this) {
            RestoreResult.NotFound -> StringRes.no_active_subscription_found
            RestoreResult.AlreadyActive -> StringRes.subscription_active
            RestoreResult.Restored -> StringRes.subscription_restored
            is RestoreResult.ExceptionResult -> {
                when ((exception as? BillingException)?.type) {
                    BillingErrorCode.BillingUnavailable ->
                        StringRes.subscription_restore_billing_unavailable_error

                    else -> StringRes.subscription_restore_error
                }
            }
        }

    /**
     * Appends to the end, so events queue in emission order until dismissed. update retries its
     * compare-and-set, so concurrent emits do not drop entries.
     */
    private fun emitEvent(
        event: MyAccountAction,
        data: Any? = null,
    ) {
        pendingEvents.update { events ->
            events.plus(
                SettingsUiEvent(
                    eventType = event,
                    data = data,
                ),
            )
        }
    }

    /**
     * Evaluated again every time an enabled premium state is built.
     */
    private fun isSubscriptionWebShareEnabled(): Boolean =
        configRepository.hasEntitlement(
            entitlement = Capability.SHARE_SUBSCRIPTION_WEB,
        )

    /**
     * Must stay above events and uiState, which read it during initialisation.
     */
    private val pendingEvents = MutableStateFlow<List<SettingsUiEvent>>(emptyList())

    val events: StateFlow<List<SettingsUiEvent>> =
        pendingEvents.asStateFlow()

    /**
     * combine emits only after both sources have produced a value, and again whenever either one
     * changes. flowOn moves that upstream work, including the suspending plan lookup, onto
     * ioDispatcher. WhileSubscribed(5000) keeps the upstream alive for five seconds after the last
     * collector leaves, so a brief resubscription reuses it.
     */
    val uiState = combine(
        loginRepository.userInfoFlow,
        subscriptionRepository.observeStatus(),
    ) { userInfo, isSubscribed ->
        val activeSubscriptionPlan = getActiveSubscriptionPlan(isSubscribed)

        // The plan is looked up before the state is built, so one emission carries a matching
        // status and plan.
        buildUiState(userInfo, isSubscribed, activeSubscriptionPlan)
    }.flowOn(ioDispatcher).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        SettingsUiState(
            userState = getUserInfoOrDefault(),
            currentAppVersion = appInfo.versionName,
            premium = buildSubscriptionUiState(
                hasPremiumAccess = subscriptionRepository.isSubscribed(),
            ),
            isCommentingEnabled = configRepository.isTrialActive,
            gdprApplies = consentRepository.hasConsented(),
            isPianoApp = flavorConfigurable.isAdsEnabled,
            hasNewsletters = flavorConfigurable.newsletterConfig.hasNewsletters,
        ),
    )

    /**
     * Same fields as the construction-time snapshot, except that user info and plan come from the
     * flows. Trial, consent and flavour values are reread on each rebuild.
     */
    private fun buildUiState(
        userInfo: UserInfo,
        isSubscribed: Boolean,
        subscriptionType: Plan?,
    ) = SettingsUiState(
        userState = userInfo,
        currentAppVersion = appInfo.versionName,
        premium = buildSubscriptionUiState(isSubscribed, subscriptionType),
        isCommentingEnabled = configRepository.isTrialActive,
        gdprApplies = consentRepository.hasConsented(),
        isPianoApp = flavorConfigurable.isAdsEnabled,
        hasNewsletters = flavorConfigurable.newsletterConfig.hasNewsletters,
    )

    /**
     * When isOfflineEnabled is false, only isSubscriptionsEnabled is set and the rest keep their
     * defaults. The snapshot passes no plan, so it gets null.
     */
    private fun buildSubscriptionUiState(hasPremiumAccess: Boolean, subscriptionType: Plan? = null) =
        if (flavorConfigurable.isOfflineEnabled) {
            // Every field is filled, and the shared restore flow is attached read-only.
            SettingsUiState.Premium(
                isSubscriptionsEnabled = true,
                hasWebSharedSubscriptionEntitlement = isSubscriptionWebShareEnabled(),
                hasPremiumAccess = hasPremiumAccess,
                isExternalAccessEnabled = subscriptionRepository.isTrialActive(),
                hasExternalAccess = subscriptionRepository.isPremium(),
                subscriptionActivePlan = subscriptionType,
                subscriptionRestoresState = subscriptionState.asStateFlow(),
            )
        } else {
            SettingsUiState.Premium(
                isSubscriptionsEnabled = false,
            )
        }

    private suspend fun getActiveSubscriptionPlan(isSubscribed: Boolean): Plan? {
        // The plan is fetched only when both flags are true. Otherwise, or when any link in the
        // chain is null, the result is null.
        return if (flavorConfigurable.isOfflineEnabled && isSubscribed) {
            subscriptionRepository.fetchCurrentPlan()?.subscriptionPackage?.plan
        } else {
            null
        }
    }

    /**
     * A plain-text send intent is built and emitted as event data, never started here.
     */
    private fun shareIntent(shareText: String): Intent =
        Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "text/plain"
        }

    /**
     * Used for the construction-time snapshot: an error result becomes UserInfo.emptyInfo()
     * instead of failing construction.
     */
    private fun getUserInfoOrDefault(): UserInfo =
        loginRepository.getUserInfoResult().fold(
            { it },
            { UserInfo.emptyInfo() },
        )
}
