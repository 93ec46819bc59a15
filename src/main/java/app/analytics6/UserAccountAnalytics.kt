/*
 * Turns sign-on callbacks into account events sent through the analytics service, each gated on
 * the injected provider's consent flag. Callbacks that take a trigger and a provider send their
 * value fields as parameters. The two failure callbacks also add the integer error code under the
 * same "profile error code" key. onSsoResumed first sets the user type in Chartbeat and in the
 * Marfeel listener to authorised with the current subscription status, then sends its
 * consent-gated login event. Most other callbacks send a bare event name.
 */
package app.analytics6

import app.analytics3.AuthProvider
import app.analytics3.SsoAnalyticsListener
import app.analytics3.SsoEventSource
import app.analytics3.UserActionListener
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.subscription4.SubscriptionManager
import app.chartbeat.ChartbeatManager

class UserAccountAnalytics(
    private val analyticsService: AnalyticsService,
    private val chartbeatManager: ChartbeatManager,
    private val marfeelAnalyticsRepository: UserActionListener,
    private val subscriptionRepository: SubscriptionManager,
    private val initializer: ConsentFlagProvider,
) : SsoAnalyticsListener,
    ConsentFlagProvider by initializer {
    override fun onLoginFailed(
        trigger: SsoEventSource,
        provider: AuthProvider,
        errorCode: Int,
    ) {
        // The error code goes in as an Int, so this map mixes string and integer values; trigger,
        // provider and errorCode 5 become three entries.
        if (consentFlag().get()) {
            analyticsService.trackEvent(
                "profile created error",
                mapOf(
                    "login trigger" to trigger.value,
                    "login provider" to provider.value,
                    "profile error code" to errorCode,
                ),
            )
        }
    }

    override fun onLoginStarted(
        trigger: SsoEventSource,
        provider: AuthProvider,
    ) {
        if (consentFlag().get()) {
            analyticsService.trackEvent(
                "profile created",
                mapOf(
                    "login trigger" to trigger.value,
                    "login provider" to provider.value,
                ),
            )
        }
    }

    /**
     * Sends only the login trigger; this event has no provider parameter.
     */
    override fun onTriggerShown(trigger: SsoEventSource) {
        if (consentFlag().get()) {
            analyticsService.trackEvent(
                "registration value prop opened",
                mapOf(
                    "login trigger" to trigger.value,
                ),
            )
        }
    }

    override fun onSsoCancelled() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("profile deleted")
        }
    }

    override fun onSignUpFailed(
        trigger: SsoEventSource,
        provider: AuthProvider,
        errorCode: Int,
    ) {
        // Uses the same parameter keys as onLoginFailed, so only the event name tells the two
        // failures apart.
        if (consentFlag().get()) {
            analyticsService.trackEvent(
                "user login error",
                mapOf(
                    "login trigger" to trigger.value,
                    "login provider" to provider.value,
                    "profile error code" to errorCode,
                ),
            )
        }
    }

    override fun onSignUpStarted() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("password reset")
        }
    }

    override fun onSsoSuccess() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("password reset requested")
        }
    }

    override fun onSsoRetry() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("password updated")
        }
    }

    override fun onSsoClosed() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("profile changed")
        }
    }

    override fun onSsoOpened() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("user logout")
        }
    }

    override fun onSsoResumed(
        trigger: SsoEventSource,
        provider: AuthProvider,
    ) {
        // These user-type updates run before the consent check and whatever it returns, and the
        // subscription status is queried separately for each back end.
        chartbeatManager.setUserType(isAuthorised = true, isSubscribed = subscriptionRepository.isSubscribed())
        marfeelAnalyticsRepository.setUserType(true, subscriptionRepository.isSubscribed())

        // The login event carries the same trigger and provider keys as onLoginStarted.
        if (consentFlag().get()) {
            analyticsService.trackEvent(
                "user login",
                mapOf(
                    "login trigger" to trigger.value,
                    "login provider" to provider.value,
                ),
            )
        }
    }

    override fun onSsoReset() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("profile verified")
        }
    }
}
