package com.jaltevio.topic.ui.page

import app.article.ui.HomeFeedItem
import com.jaltevio.domain.model.Topic
import kotlinx.coroutines.CoroutineScope

internal class RefreshTopicUpdateLambda(
    private val executor: TopicExecutor,
    private val topic: Topic,
    private val items: List<HomeFeedItem>
) {
    /**
     * Dispatches a message rather than an effect; topic and items pass through unchanged.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        executor.dispatch(
            TopicMessage.TeaserItemsResult(
                currentTopic = topic,
                teaserItems = items,
            ),
        )
    }
}
