package com.jaltevio.topic.ui.page

import app.article.ui.HomeFeedItem
import com.jaltevio.domain.model.Topic
import kotlinx.coroutines.CoroutineScope

internal class RefreshTopicUpdateLambda(
    private val executor: TopicExecutor,
    private val topic: Topic?,
    private val items: List<HomeFeedItem>?
) {
    /**
     * Dispatches a message rather than an effect; both topic and items may be null and pass
     * through unchanged.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        executor.dispatch(
            TopicMessage.TopicAssembled(
                topic,
                items,
            ),
        )
    }
}
