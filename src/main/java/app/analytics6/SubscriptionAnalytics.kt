/*
 * Reports subscription paywall and purchase outcomes to the analytics service as named events that
 * carry the trigger's value and, where given, the term's value and the error code. Every method
 * reads consentFlag() at call time and sends no event when it is false. trackPurchaseStart also
 * updates state outside the analytics service.
 */
package app.analytics6

import app.analytics3.PaywallTracker
import app.analytics3.PaywallTrigger
import app.analytics3.SubscriptionTerm
import app.analytics3.UserActionListener
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.chartbeat.ChartbeatManager

/**
 * Implements ConsentFlagProvider by delegating to initializer, so consentFlag() here returns
 * whatever that object returns.
 */
class SubscriptionAnalytics constructor(
    private val analyticsService: AnalyticsService,
    private val chartbeatManager: ChartbeatManager,
    private val marfeelRepository: UserActionListener,
    private val initializer: ConsentFlagProvider
): PaywallTracker, ConsentFlagProvider by initializer {

    override fun trackPaywallDismiss(trigger: PaywallTrigger) {
        if (consentFlag().get()) analyticsService.trackEvent(
            "subscription value prop opened",
            mapOf(
                "subscription trigger" to trigger.value
            )
        )
    }

    override fun trackPurchaseStart(trigger: PaywallTrigger, term: SubscriptionTerm) {
        // These two updates run before the consent check and happen whether or not consent is
        // granted; only the event below is gated.
        chartbeatManager.setUserSubscribed()
        marfeelRepository.setUserType(hasActiveSubscription = true)
        if (consentFlag().get()) analyticsService.trackEvent(
            "subscription success",
            mapOf(
                "subscription trigger" to trigger.value,
                "subscription term" to term.value
            )
        )
    }

    override fun trackPurchaseSuccess(trigger: PaywallTrigger, term: SubscriptionTerm) {
        if (consentFlag().get()) analyticsService.trackEvent(
            "payment triggered",
            mapOf(
                "subscription trigger" to trigger.value,
                "subscription term" to term.value
            )
        )
    }

    /**
     * The error code goes into the map as an Int, next to the string values, so the map's value
     * type must accept mixed types.
     */
    override fun trackPurchaseError(trigger: PaywallTrigger, term: SubscriptionTerm, errorCode: Int) {
        if (consentFlag().get()) analyticsService.trackEvent(
            "subscription failed",
            mapOf(
                "subscription trigger" to  trigger.value,
                "subscription term" to term.value,
                "subscription error code" to errorCode
            )
        )
    }
}
