/*
 * Sends one bare event per navigation destination: the home, my news, settings, podcasts, puzzles
 * and premium tabs, plus the my comments and reading history screens. Each method reads the
 * delegated consent flag at call time and sends nothing when it is false. None attaches
 * parameters, so the event name alone identifies the destination, and a new destination follows
 * the same check-then-send shape.
 */
package app.analytics6

import app.analytics3.NavigationAnalytics
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate

class TabAnalytics(private val analyticsService: AnalyticsService, private val initializer: ConsentDelegate) :
    NavigationAnalytics,
    ConsentFlagProvider by initializer {
    override fun trackHome() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("home feed tab opened")
        }
    }

    override fun trackMyNews() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("my news tab opened")
        }
    }

    override fun trackSettings() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("settings tab opened")
        }
    }

    override fun trackPodcasts() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("podcasts tab opened")
        }
    }

    override fun trackPuzzles() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("puzzles tab opened")
        }
    }

    override fun trackPremium() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("premium tab opened")
        }
    }

    override fun trackMyComments() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("my comments opened")
        }
    }

    override fun trackReadingHistory() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("reading history opened")
        }
    }
}
