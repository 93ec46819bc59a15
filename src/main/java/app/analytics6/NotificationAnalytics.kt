/*
 * Translates navigation callbacks into notification events, each sent only while the delegated
 * consent flag reads true. Three callbacks take a notification placement whose value becomes the
 * trigger parameter: onSectionOpened sends it under "notifications trigger", while onArticleTapped
 * and onRelatedTapped send it under "push trigger". onSectionTitleShown passes the bell section
 * title, and the remaining two callbacks send bare events.
 */
package app.analytics6

import app.analytics3.ArticleNavigationListener
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate
import app.feed.model.NotificationPlacement

class NotificationAnalytics(
    private val analyticsService: AnalyticsService,
    private val consentDelegate: ConsentDelegate,
) : ArticleNavigationListener,
    ConsentFlagProvider by consentDelegate {
    override fun onSectionOpened(trigger: NotificationPlacement) {
        if (consentFlag().get()) {
            analyticsService.trackEvent("turn on notifications tapped", mapOf("notifications trigger" to trigger.value))
        }
    }

    override fun onSectionClosed() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("notification centre button tapped")
        }
    }

    /**
     * Pairs with onRelatedTapped: both use the same trigger key, and only the event name tells an
     * accepted prompt from a rejected one.
     */
    override fun onArticleTapped(trigger: NotificationPlacement) {
        if (consentFlag().get()) {
            analyticsService.trackEvent("push notifications accepted", mapOf("push trigger" to trigger.value))
        }
    }

    override fun onBackNavigated() {
        if (consentFlag().get()) {
            analyticsService.trackEvent("notification centre opened")
        }
    }

    override fun onSectionTitleShown(sectionTitle: String) {
        if (consentFlag().get()) {
            analyticsService.trackEvent("notification manager opened", mapOf("bell section title" to sectionTitle))
        }
    }

    override fun onRelatedTapped(trigger: NotificationPlacement) {
        if (consentFlag().get()) {
            analyticsService.trackEvent("push notifications rejected", mapOf("push trigger" to trigger.value))
        }
    }
}
