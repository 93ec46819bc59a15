/*
 * Posts an OpenTag effect carrying the topic key, the tag's name rather than the whole tag, and
 * the position.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.Tag

internal class OpenTagCoroutine(
    private val executor: HomeFeedExecutor,
    private val topicKey: String,
    private val tag: Tag,
    private val position: Int
) {
    suspend operator fun invoke() {
        executor.postEffect(HomeFeedContract.Effect.OpenTag(topicKey, tag.name, position))
    }
}
