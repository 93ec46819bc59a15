/*
 * Logs shortcut openings as analytics events. The discover and My News shortcuts send no
 * parameters, while the topic shortcut adds its key under topic_name.
 */
package analytics

import android.os.Bundle
import app.analytics3.TopicFollowTracker
import app.format.BundleBuilder

class ShortcutAnalytics(private val firebaseAnalyticsRepository: AnalyticsRepository) : TopicFollowTracker {
    /**
     * Bundle.EMPTY is a shared empty bundle, so the event carries no extras.
     */
    override fun trackFollowStart() = firebaseAnalyticsRepository.logEvent("apps_discover_shortcut_opened", Bundle.EMPTY)

    override fun trackFollowEnd() = firebaseAnalyticsRepository.logEvent("apps_my_news_shortcut_opened", Bundle.EMPTY)

    override fun trackTopicFollow(topicKey: String?) {
        firebaseAnalyticsRepository.logEvent(
            "apps_topic_shortcut_opened",
            BundleBuilder()
                .putString("topic_name", topicKey)
                .build(),
        )
    }
}
