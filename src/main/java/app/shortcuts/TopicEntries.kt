package app.shortcuts

import app.analytics3.TopicAnalyticsData
import app.analytics3.TopicAnalyticsType
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.TopicEntry

/**
 * The key prefix picks the analytics type: "_tag_news" gives TAG with key "news", "_authors_x"
 * gives AUTHOR with key "x". A key starting "_tag" without "_tag_" keeps its whole text. Only
 * sections carry groupKey as domain.
 */
fun Topic.toFeedItem(entry: TopicEntry): TopicAnalyticsData = when {
    this.key.startsWith("_tag") -> {
        TopicAnalyticsData(
            type = TopicAnalyticsType.TAG,
            key = this.key.substringAfter("_tag_"),
            name = name,
            entry = entry
        )
    }
    this.key.startsWith("_authors") -> {
        TopicAnalyticsData(
            type = TopicAnalyticsType.AUTHOR,
            key = this.key.substringAfter("_authors_"),
            name = name,
            entry = entry
        )
    }
    else ->
        TopicAnalyticsData(
            type = TopicAnalyticsType.SECTION,
            key = key,
            name = name,
            domain = groupKey,
            entry = entry
        )
}
