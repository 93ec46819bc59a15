/*
 * Maps UI event callbacks to premium feature tap events, each sent only when the injected
 * provider's consent flag reads true. onError works differently: it forwards a dismiss to the
 * Marfeel listener without reading consent.
 */
package app.analytics6

import app.analytics3.UiEventListener
import app.analytics3.UserActionListener
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider

class PremiumAnalytics(
    private val analyticsService: AnalyticsService,
    private val marfeelAnalyticsRepository: UserActionListener,
    private val initializer: ConsentFlagProvider,
) : UiEventListener,
    ConsentFlagProvider by initializer {
    override fun onShow() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("app icons tapped")
        }
    }

    override fun onHide() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("premium edit tapped")
        }
    }

    override fun onTap() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("premium news briefing tapped")
        }
    }

    override fun onDismissed() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("premium puzzles tapped")
        }
    }

    /**
     * This call runs whatever the consent flag holds, and nothing is sent to the analytics
     * service.
     */
    override fun onError() {
        marfeelAnalyticsRepository.onDismiss()
    }
}
