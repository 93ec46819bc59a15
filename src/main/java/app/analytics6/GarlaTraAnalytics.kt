/*
 * Reports in-feed placements as they are displayed and dismissed. trackStart and trackEnd send
 * paired events under the same placement-type key. Both read the delegated consent flag on each
 * call and send nothing when it is false.
 */
package app.analytics6

import app.analytics3.ContentTypeTracker
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate

class GarlaTraAnalytics(private val analyticsService: AnalyticsService, private val consentDelegate: ConsentDelegate) :
    ContentTypeTracker,
    ConsentFlagProvider by consentDelegate {
    override fun trackStart(type: String) {
        if (consentFlag().get()) {
            analyticsService.trackEvent(
                "in feed placement displayed",
                mapOf("in feed placement type" to type),
            )
        }
    }

    override fun trackEnd(type: String) {
        if (consentFlag().get()) {
            analyticsService.trackEvent(
                "in feed placement dismissed",
                mapOf("in feed placement type" to type),
            )
        }
    }
}
