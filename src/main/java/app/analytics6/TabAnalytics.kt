package app.analytics6

import app.analytics3.TabListener
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate

/**
 * Each tab callback sends one parameterless event, and only while the consent flag is true.
 */
class TabAnalytics(private val analyticsService: AnalyticsService, private val initializer: ConsentDelegate) :
    TabListener,
    ConsentFlagProvider by initializer {
    override fun onHomeFeedTabOpened() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("home feed tab opened")
        }
    }

    override fun onMyNewsTabOpened() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("my news tab opened")
        }
    }

    override fun onSettingsTabOpened() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("settings tab opened")
        }
    }

    override fun onPodcastsTabOpened() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("podcasts tab opened")
        }
    }

    override fun onPuzzlesTabOpened() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("puzzles tab opened")
        }
    }

    override fun onPremiumTabOpened() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("premium tab opened")
        }
    }

    override fun onMyCommentsOpened() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("my comments opened")
        }
    }

    override fun onReadingHistoryOpened() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("reading history opened")
        }
    }
}
