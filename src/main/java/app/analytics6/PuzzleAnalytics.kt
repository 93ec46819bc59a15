/*
 * Reports that a puzzle was opened, with source and name parameters, when the delegated consent
 * flag is set.
 */
package app.analytics6

import app.analytics3.PuzzleListener
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate
import com.jaltevio.domain.model.PuzzlesSource

class PuzzleAnalytics(
    private val analyticsService: AnalyticsService,
    private val consentDelegate: ConsentDelegate,
) : PuzzleListener,
    ConsentFlagProvider by consentDelegate {
    override fun onPuzzleEvent(
        trigger: PuzzlesSource?,
        name: String?,
    ) {
        // A null source or name becomes an empty string so the parameter map holds no nulls; a
        // null trigger with name "x" sends source "" and name "x". These defaults are computed
        // before the consent check.
        val source = trigger?.value ?: ""
        val puzzleName = name ?: ""

        if (consentFlag().get()) {
            analyticsService.trackEvent(
                eventName = "puzzle opened",
                parameters =
                    mapOf(
                        "source" to source,
                        "name" to puzzleName,
                    ),
            )
        }
    }
}
