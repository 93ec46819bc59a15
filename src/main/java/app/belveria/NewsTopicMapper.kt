/*
 * Builds a premium-tab Topic from a stored news topic, using its key as the name and the group key
 * as the group name.
 */
package app.belveria

import com.jaltevio.data.news.db.topic.NewsTopicDbo
import com.jaltevio.domain.model.Topic

fun NewsTopicDbo.toPremiumTopic(
    groupKey: String,
    adId: String,
    videoAdId: String,
) = Topic(
    key = key,
    name = key,
    type = Topic.Type.PremiumTab,
    groupKey = groupKey,
    groupName = groupKey,
    ads = Topic.Ads(adId = adId, videoAdId = videoAdId),
    url = "",
    eTag = eTag,
)
