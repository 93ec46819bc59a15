/*
 * Maps an Author to an article Topic: its key is "_authors_" plus authorId, which
 * Topic.isAuthorsTopic recognises; its URL comes from ContentUrls.buildAuthorUrl; and the follow
 * state becomes isSelected.
 */
package com.jaltevio.domain.model

import app.util.ContentUrls

fun Author.authorTopic(
    listApiUrl: String,
    configId: String,
    eTag: String?,
    adId: String,
    videoAdId: String,
    areSubscriptionsEnabled: Boolean,
    isFollowed: Boolean = false,
    orderIndex: Long = -1L
) = Topic(
    key = "_authors_${authorId}",
    name = authorName,
    type = Topic.Type.Article,
    ads = Topic.Ads(adId, videoAdId),
    url = ContentUrls.buildAuthorUrl(
        listApiUrl,
        configId,
        authorId,
        areSubscriptionsEnabled
    ),
    eTag = eTag,
    isSelected = isFollowed,
    orderIndex = orderIndex
)
