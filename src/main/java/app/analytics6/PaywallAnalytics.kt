/*
 * Sends a "metered paywall hit" event on each onEvent call while the delegated consent flag is
 * true, and nothing otherwise.
 */
package app.analytics6

import app.analytics3.TrackingListener
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate

class PaywallAnalytics(private val analyticsService: AnalyticsService, private val initializer: ConsentDelegate) :
    TrackingListener,
    ConsentFlagProvider by initializer {
    override fun onEvent() {
        if (consentFlag().get()) {
            analyticsService.trackEvent(eventName = "metered paywall hit")
        }
    }
}
