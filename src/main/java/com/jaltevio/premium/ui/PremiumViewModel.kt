/*
 * Builds a state stream for the premium screen from configuration, entitlement and purchase data,
 * and turns PremiumIntent actions into analytics calls, navigation events and repository updates.
 * uiState combines the purchase service's status and state flows, and rebuilds the content section
 * from UserSession on every emission. dispatch is the single entry point. Navigation goes out
 * through events, which publish feeds on viewModelScope, while state changes come back through the
 * purchase flows rather than being set here.
 */
package com.jaltevio.premium.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.UiEventListener
import app.content.TopicRepository
import app.content.UserSession
import app.features.Entitlement
import app.subscription.AppConfig
import subscription2.PurchaseService
import app.subscription4.SubscriptionManager
import auth3.SettingsStore
import com.jaltevio.domain.util.SubscriptionTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class PremiumViewModel(
    private val configRepository: UserSession,
    private val flavorConfig: AppConfig,
    private val purchasesRepository: PurchaseService,
    private val subscriptionRepository: SubscriptionManager,
    private val topicRepository: TopicRepository,
    private val analyticsTracker: UiEventListener,
    private val userPrefs: SettingsStore
) : ViewModel() {

    /**
     * No replay or buffer is configured, so an event emitted while nothing collects events is
     * dropped, and emit suspends until the current collectors take it.
     */
    private val _events = MutableSharedFlow<PremiumNavigation>()
    val events = _events.asSharedFlow()

    /**
     * Until both purchase flows have emitted once, collectors see this initial value, which uses
     * the synchronous isSubscribed check; WhileSubscribed stops the upstream once the last
     * collector leaves.
     */
    val uiState: StateFlow<PremiumState> = getSubscriptionState().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = PremiumState(
            publicationName = flavorConfig.appLabel,
            data            = buildContentState(configRepository),
            isSubscribed    = subscriptionRepository.isSubscribed()
        )
    )

    /**
     * Reads consent once per call and maps each has* flag to membership of one Entitlement, so the
     * content section reflects UserSession as it is when the state is built.
     */
    private fun buildContentState(configRepository: UserSession): PremiumState.PremiumData {
        val consent = configRepository.consent
        return PremiumState.PremiumData(
            premiumTabTitle        = configRepository.premiumTabTitle,
            premiumTabSubtitle     = configRepository.premiumTabSubtitle,
            hasEditTopic           = consent.containsEntitlement(Entitlement.EDITORIAL),
            premiumEditName        = consent.editName,
            editorialUrl           = configRepository.editUrl,
            hasExclusiveOffers     = consent.containsEntitlement(Entitlement.EXCLUSIVE_OFFERS),
            exclusiveOffersUrl     = configRepository.exclusiveOffersUrl,
            hasWelveRix            = consent.containsEntitlement(Entitlement.NEWS_BRIEFING),
            hasPuzzles             = consent.containsEntitlement(Entitlement.PUZZLES),
            hasTextToSpeech        = consent.containsEntitlement(Entitlement.TEXT_TO_SPEECH),
            puzzlesUrl             = configRepository.puzzlesUrl,
            hasAdFree              = consent.containsEntitlement(Entitlement.AD_FREE),
            hasUnlimitedAccess     = consent.containsEntitlement(Entitlement.UNLIMITED_ARTICLES)
        )
    }

    private fun publish(event: PremiumNavigation) {
        // Launching lets callers stay non-suspending; the event is lost if the scope is cancelled
        // before emit runs.
        viewModelScope.launch { _events.emit(event) }
    }

    /**
     * combine waits for a first value from each flow, then re-emits on any later change, pairing
     * the latest status as isSubscribed with the latest state as purchaseState.
     */
    private fun getSubscriptionState(): Flow<PremiumState> =
        purchasesRepository.observeStatus().combine(
            purchasesRepository.observeState()
        ) { isOngoing, subscription ->
            PremiumState(
                publicationName  = flavorConfig.appLabel,
                data             = buildContentState(configRepository),
                isSubscribed     = isOngoing,
                purchaseState    = subscription
            )
        }

    /**
     * Triggers other than these three send no analytics, but OpenSubscription still navigates for
     * them.
     */
    private fun trackTrigger(trigger: SubscriptionTrigger) = when (trigger) {
        SubscriptionTrigger.NEWS_DIGEST -> analyticsTracker.onTap()
        SubscriptionTrigger.MEN_EDIT    -> analyticsTracker.onHide()
        SubscriptionTrigger.CROSSWORDS  -> analyticsTracker.onDismissed()
        else -> {}
    }

    /**
     * This is a when expression, so every PremiumIntent subtype must be handled; the branches that
     * launch end in run {} so they yield Unit instead of a Job.
     */
    fun dispatch(intent: PremiumIntent) = when (intent) {
        is PremiumIntent.OpenSubscription -> {
            trackTrigger(intent.trigger)
            publish(PremiumNavigation.OpenSubscription(intent.trigger))
        }
        PremiumIntent.OpenAppIcons -> {
            analyticsTracker.onShow()
            publish(PremiumNavigation.OpenAppIcons)
        }
        PremiumIntent.OpenWelveRix -> {
            analyticsTracker.onTap()
            publish(PremiumNavigation.OpenWelveRix)
        }
        PremiumIntent.OpenPuzzles -> {
            analyticsTracker.onDismissed()
            publish(PremiumNavigation.OpenPuzzles)
        }
        is PremiumIntent.OpenPremiumTopic -> {
            analyticsTracker.onHide()
            val topicUrl = configRepository.resolveTopicUrl(intent.topicUrl)
            // Falls back to a route built from destination: for example, destination sports with
            // no resolved URL publishes premium_sports.
            val fallback = topicUrl.ifEmpty { "premium_" + intent.destination }
            publish(PremiumNavigation.OpenPremiumTopic(intent.topicName, fallback))
        }
        is PremiumIntent.UpdatePremiumTopics -> viewModelScope.launch {
            // Only topics that have no configured URL are stored
            topicRepository.updatePremiumItems(
                intent.premiumTopicsItems.filter {
                    // Each pair's second value is the URL key resolved here, and filter keeps the
                    // original order of the items.
                    configRepository.resolveTopicUrl(it.second).isEmpty()
                }
            )
        }.run { }
        // Both calls run in this order in one coroutine and are cancelled together with the
        // ViewModel.
        PremiumIntent.SubscriptionSuccessHandled -> viewModelScope.launch {
            userPrefs.clearCache()
            purchasesRepository.refreshEntitlements()
        }.run { }
        // This only records analytics; no navigation event is published.
        PremiumIntent.TrackPremiumTabOpened -> analyticsTracker.onError()
    }
}
