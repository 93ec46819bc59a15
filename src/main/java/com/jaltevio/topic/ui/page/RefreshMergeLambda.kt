package com.jaltevio.topic.ui.page

import app.article.ui.HomeFeedItem
import kotlinx.coroutines.CoroutineScope

internal class RefreshMergeLambda(
    private val executor: TopicExecutor,
    private val teaserItems: List<HomeFeedItem>,
    private val adTeaserItems: List<HomeFeedItem>
) {
    /**
     * Both lists are passed as they are, teasers first and ad teasers second.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        executor.dispatch(
            TopicMessage.TeasersListWithAds(
                teaserItems,
                adTeaserItems,
            ),
        )
    }
}
