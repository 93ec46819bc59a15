/*
 * Flattens the topic groups of the remote topic config into one list of topics and copies the
 * metadata. Each topic carries the key and name of its group. Its URL gets a filterPremium query
 * parameter through appendPremiumFilter, which the home config mapping also uses.
 */
package app.news.mapping

import android.net.Uri
import app.net.url.HttpSchemeChecker
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.MetaDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo
import com.jaltevio.data.news.remote.model.TopicConfigResponseDto
import com.jaltevio.data.news.remote.model.TopicConfigResponseDto.TopicDto
import com.jaltevio.data.news.remote.model.TopicConfigResponseDto.TopicGroupDto

/**
 * Bound to one group, this returns a per-topic function, so the group's key and name are shared by
 * all of its topics.
 */
private fun toConfigTopic(dto: TopicGroupDto, areSubscriptionsEnabled: Boolean) = fun(topic: TopicDto): ConfigTopicDbo =
    ConfigTopicDbo(
        key = topic.key,
        name = topic.name,
        groupKey = dto.key,
        groupName = dto.name,
        url = topic.url.appendPremiumFilter(areSubscriptionsEnabled),
        adId = topic.ads.adId,
        videoAdId = topic.ads.videoAdId,
        pushSection = topic.pushSection,
    )

private fun TopicGroupDto.toConfigTopics(areSubscriptionsEnabled: Boolean) =
    topics.map { toConfigTopic(this, areSubscriptionsEnabled)(it) }

fun TopicConfigResponseDto.toTopicConfigDbo(
    areSubscriptionsEnabled: Boolean,
): TopicConfigDbo {

    // Joins the groups' topics in order: groups A with a1 and a2, then B with b1, give a1, a2, b1.
    // Each step builds a new list.
    val topics = topicGroups.fold(listOf<ConfigTopicDbo>())
    { acc: List<ConfigTopicDbo>, topicGroup: TopicGroupDto ->
        acc + topicGroup.toConfigTopics(areSubscriptionsEnabled)
    }

    val dbo = MetaDbo(
        configPublishTime = meta.configPublishTime,
        configPublisher = meta.configPublisher,
        configVersion = meta.configVersion,
    )

    return TopicConfigDbo(topics, dbo)
}

// Adds filterPremium to http(s) URLs that don't carry it yet; premium content is filtered when subscriptions are disabled
fun String.appendPremiumFilter(areSubscriptionsEnabled: Boolean): String {
    val uri = Uri.parse(this)
    // Any URL without an http or https scheme is returned unchanged.
    if (!with(HttpSchemeChecker) { uri.isHttpUri() }) return this

    // An existing filterPremium is kept as it is, even if its value differs from what the flag
    // would give.
    val hasPremiumFilter = uri.getQueryParameter("filterPremium") != null
    var finalUrl = this

    if (!hasPremiumFilter) {
        // The value is the inverse of the flag: enabled subscriptions append filterPremium=false,
        // and disabled ones append filterPremium=true.
        finalUrl = uri.buildUpon().appendQueryParameter("filterPremium", (areSubscriptionsEnabled.not()).toString()).toString()
    }
    return finalUrl
}
