/*
 * Tracks the snowfall personalisation setting. A toggle sends an on or off event tagged with the
 * trigger's analytics name, and reset sends an app icons event. Every path is gated on the
 * delegated consent flag.
 */
package app.analytics6

import app.analytics3.PersonalisationTracker
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate

class SnowfallAnalytics(private val analyticsService: AnalyticsService, private val consentDelegate: ConsentDelegate) :
    PersonalisationTracker,
    ConsentFlagProvider by consentDelegate {
    override fun reset() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("app icons tapped")
        }
    }

    override fun trackSettingToggled(
        on: Boolean,
        trigger: PersonalisationTracker.PersonalisationTrigger,
    ) {
        // The toggle state picks the event name, so on = false sends "snowfall turned off"; the
        // trigger parameter is the same either way.
        if (consentFlag().get()) {
            analyticsService.trackEvent(
                if (on) "snowfall turned on" else "snowfall turned off",
                mapOf("snowfall trigger" to trigger.analyticsName),
            )
        }
    }
}
