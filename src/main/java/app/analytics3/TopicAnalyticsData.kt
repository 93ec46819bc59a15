/*
 * Describes a topic screen for TopicScreenTracker's factory; only type and entry must be given,
 * since the three string fields default to empty.
 */
package app.analytics3

import com.jaltevio.domain.model.TopicEntry

data class TopicAnalyticsData(
    val type: TopicAnalyticsType,
    val topicKey: String = "",
    val topicName: String = "",
    val groupKey: String = "",
    val entry: TopicEntry
){
    enum class TopicAnalyticsType {
        SECTION,
        LATEST_NEWS_SECTION,
        TAG,
        AUTHOR,
        SAVED_ARTICLES
    }
}
