/*
 * Dispatches a TeasersListWithAds message that holds the given items as teasers and an empty list
 * in the ad slot.
 */
package com.jaltevio.topic.ui.page

import app.article.ui.HomeFeedItem
import kotlinx.coroutines.CoroutineScope

internal class RefreshEmptyLambda(
    private val executor: TopicExecutor,
    private val items: List<HomeFeedItem>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        executor.dispatch(
            TopicMessage.TeasersListWithAds(
                items,
                emptyList(),
            ),
        )
    }
}
