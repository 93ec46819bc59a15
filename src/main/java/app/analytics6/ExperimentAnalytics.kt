/*
 * Records which variant of an experiment was viewed, sending the experiment key as "experiment id"
 * and the result key as "variant id". The consent flag comes from the injected provider and is
 * read on each call.
 */
package app.analytics6

import app.analytics3.ExperimentTracker
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider

class ExperimentAnalytics(
    private val analyticsService: AnalyticsService,
    private val initializer: ConsentFlagProvider,
) : ExperimentTracker,
    ConsentFlagProvider by initializer {
    override fun trackExperimentResult(
        experimentKey: String,
        resultKey: String,
    ) {
        if (consentFlag().get()) {
            analyticsService.trackEvent(
                "experiment viewed",
                mapOf("experiment id" to experimentKey, "variant id" to resultKey),
            )
        }
    }
}
