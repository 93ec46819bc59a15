/*
 * Maps a topic and an entry to analytics data, choosing the tag, author or section type from the
 * key's prefix.
 */
package app.shortcuts

import app.analytics3.TopicAnalyticsData
import app.analytics3.TopicAnalyticsData.TopicAnalyticsType
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.TopicEntry

/**
 * The "_tag" check comes first; keys matching neither prefix are sections, the only type that
 * carries groupKey.
 */
fun Topic.toFeedItem(entry: TopicEntry): TopicAnalyticsData = when {
    this.key.startsWith("_tag") -> {
        // For example, "_tag_sports" gives "sports"; a key like "_tagx" lacks "_tag_", so
        // substringAfter returns it whole.
        TopicAnalyticsData(
            type = TopicAnalyticsType.TAG,
            topicKey = this.key.substringAfter("_tag_"),
            topicName = name,
            entry = entry
        )
    }
    this.key.startsWith("_authors") -> {
        TopicAnalyticsData(
            type = TopicAnalyticsType.AUTHOR,
            topicKey = this.key.substringAfter("_authors_"),
            topicName = name,
            entry = entry
        )
    }
    else ->
        TopicAnalyticsData(
            type = TopicAnalyticsType.SECTION,
            topicKey = key,
            topicName = name,
            groupKey = groupKey,
            entry = entry
        )
}
