/*
 * Maps a Tag to an article Topic keyed "_tag_" plus its id, passing that id as a string to
 * ContentUrls.buildTagUrl, the same way authorTopic builds author topics.
 */
package com.jaltevio.domain.model

import app.util.ContentUrls

/**
 * True for a tag named tendendo in any letter case, such as "Tendendo".
 */
fun Tag.isTendendoAnalytics() = name.equals("tendendo", ignoreCase = true)

fun Tag.tagTopic(
    listApiUrl: String,
    configId: String,
    eTag: String?,
    adId: String,
    videoAdId: String,
    areSubscriptionsEnabled: Boolean,
    isFollowed: Boolean = false,
    orderIndex: Long = -1L
) = Topic(
    key = "_tag_${id}",
    name = name,
    type = Topic.Type.Article,
    ads = Topic.Ads(adId, videoAdId),
    url = ContentUrls.buildTagUrl(
        listApiUrl,
        configId,
        id.toString(),
        areSubscriptionsEnabled
    ),
    eTag = eTag,
    isSelected = isFollowed,
    orderIndex = orderIndex
)
