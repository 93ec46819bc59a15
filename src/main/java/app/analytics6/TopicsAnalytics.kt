/*
 * Reports topics being added or removed, each with the topic name, and the edit topics screen
 * opening, all sent only while the delegated consent flag is true.
 */
package app.analytics6

import app.analytics3.TopicListener
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate
import app.chartbeat.ChartbeatManager

class TopicsAnalytics(
    private val chartbeatManager: ChartbeatManager,
    private val analyticsService: AnalyticsService,
    private val consentDelegate: ConsentDelegate,
) : TopicListener,
    ConsentFlagProvider by consentDelegate {
    override fun onTopicAdded(name: String) {
        if (consentFlag().get()) {
            analyticsService.trackEvent("topic added", mapOf("name" to name))
        }
    }

    override fun onTopicRemoved(name: String) {
        if (consentFlag().get()) {
            analyticsService.trackEvent("topic removed", mapOf("name" to name))
        }
    }

    override fun onTopicsCleared() {
        // The Chartbeat view is recorded first, outside the consent check.
        chartbeatManager.trackEditTopicsView()
        if (consentFlag().get()) {
            analyticsService.trackEvent("edit topics opened")
        }
    }
}
