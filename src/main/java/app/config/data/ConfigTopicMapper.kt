/*
 * Turns a stored config topic into an Article Topic with its ad ids. It gets orderIndex -1, the
 * same value saveTopicConfig gives topics with no stored order.
 */
package app.config.data

import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.domain.model.Topic

fun ConfigTopicDbo.toTopic(): Topic {
    return Topic(
        key = primaryKey,
        name = name,
        type = Topic.Type.Article,
        groupKey = groupKey,
        groupName = groupName,
        ads = Topic.Ads(adId = adId, videoAdId = videoAdId),
        url = url,
        orderIndex = -1L,
        pushSection = pushSection
    )
}
