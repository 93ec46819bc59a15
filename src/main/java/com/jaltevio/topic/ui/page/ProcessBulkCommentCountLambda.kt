/*
 * Emits a comment-count update for one feed item, taking the adapter position from the
 * IndexedValue's index; index 3 with count 12 yields CommentCountUpdated(3, 12).
 */
package com.jaltevio.topic.ui.page

import app.article.ui.HomeFeedItem
import kotlinx.coroutines.CoroutineScope

internal class ProcessBulkCommentCountLambda(
    private val executor: TopicExecutor,
    private val indexedItem: IndexedValue<HomeFeedItem>,
    private val commentCount: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        executor.emitEffect(
            TopicContract.TopicEffect.CommentCountUpdated(
                adapterPosition = indexedItem.index,
                commentCount = commentCount,
            ),
        )
    }
}
