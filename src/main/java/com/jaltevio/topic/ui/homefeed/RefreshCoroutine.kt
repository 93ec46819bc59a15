/*
 * Hands the article items and feed items to the executor's teaser update, always passing an empty
 * list between them.
 */
package com.jaltevio.topic.ui.homefeed

import app.article.ui.HomeFeedItem as ArticleHomeFeedItem
import app.feed.model.HomeFeedItem

internal class RefreshCoroutine(
    private val executor: HomeFeedExecutor,
    private val articleItems: List<ArticleHomeFeedItem>,
    private val feedItems: List<HomeFeedItem>
) {
    suspend operator fun invoke() {
        executor.updateTeasers(articleItems, emptyList(), feedItems)
    }
}
