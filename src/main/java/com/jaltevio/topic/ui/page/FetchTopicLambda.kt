/*
 * Fetches the topic for the key fixed at construction from the executor's topic repository and
 * returns the nullable result unchanged.
 */
package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.Topic
import kotlinx.coroutines.CoroutineScope

internal class FetchTopicLambda(
    private val executor: TopicExecutor,
    private val key: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): Topic? =
        executor.topicRepository.getTopic(key)
}
