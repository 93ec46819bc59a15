package com.jaltevio.topic.ui.homefeed

import article.ArticleHomeFeedItem
import feed.HomeFeedItem

internal class RefreshCoroutine(
    private val executor: HomeFeedExecutor,
    private val articleItems: List<ArticleHomeFeedItem>,
    private val feedItems: List<HomeFeedItem>
) {
    suspend operator fun invoke() {
        // Publishes with an empty middle list, so only the article and feed items are passed on.
        executor.publishHomeFeed(articleItems, emptyList(), feedItems)
    }
}
