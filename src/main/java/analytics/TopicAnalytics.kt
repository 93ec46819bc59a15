/*
 * Records topic tag clicks and topic teaser clicks as analytics events keyed by topic_key, and
 * passes interaction resets to ChartbeatManager rather than logging them.
 */
package analytics

import app.analytics3.TopicInteractionTracker
import app.analytics3.UserActionListener
import app.format.BundleBuilder
import app.chartbeat.ChartbeatManager

class TopicAnalytics(
    private val firebaseAnalyticsRepository: AnalyticsRepository,
    private val chartbeatManager: ChartbeatManager,
    private val marfeelAnalyticsRepository: UserActionListener,
) : TopicInteractionTracker {
    override fun trackTagSelected(topicKey: String, tag: String) {
        firebaseAnalyticsRepository.logEvent(
            "apps_topic_tag_clicked",
            BundleBuilder()
                .putString("topic_key", topicKey)
                .putString("tag", tag)
                .build(),
        )
    }

    /**
     * item_position is the same key ArticlePushAnalytics uses for a topic's order in its parent,
     * so the two events share one parameter name.
     */
    override fun trackTopicArticlePosition(topicKey: String, articleId: String, position: Int) {
        firebaseAnalyticsRepository.logEvent(
            "apps_topic_teaser_click",
            BundleBuilder()
                .putString("topic_key", topicKey)
                .putString("article_id", articleId)
                .putInt("item_position", position)
                .build(),
        )
    }

    override fun trackInteractionReset() {
        chartbeatManager.resetInteraction()
    }
}
