/*
 * Sends an "articles swiped" event when the session is cleared, but only if the delegated consent
 * flag is set at that moment; otherwise clearing sends nothing.
 */
package app.analytics6

import app.analytics3.SessionTracker
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate

class ArticleSwipeAnalytics(
    private val analyticsService: AnalyticsService,
    private val consentDelegate: ConsentDelegate,
) : SessionTracker,
    ConsentFlagProvider by consentDelegate {
    override fun clearSession() {
        if (consentFlag().get()) {
            analyticsService.trackEvent(eventName = "articles swiped")
        }
    }
}
