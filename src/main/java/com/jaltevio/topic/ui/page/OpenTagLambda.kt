/*
 * Emits an OpenTag effect built from the topic key, the tag's name rather than the whole Tag, and
 * the position given at construction.
 */
package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.Tag
import kotlinx.coroutines.CoroutineScope

internal class OpenTagLambda(
    private val executor: TopicExecutor,
    private val topicKey: String,
    private val tag: Tag,
    private val position: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        executor.emitEffect(
            TopicContract.TopicEffect.OpenTag(
                topicKey = topicKey,
                tagName = tag.name,
                position = position,
            ),
        )
    }
}
