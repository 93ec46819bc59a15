/*
 * Passes the nullable item list unchecked to the executor's loadCommentsFor, so any null handling
 * happens there.
 */
package com.jaltevio.topic.ui.page

import app.article.ui.HomeFeedItem
import kotlinx.coroutines.CoroutineScope

internal class RefreshPersistLambda(
    private val executor: TopicExecutor,
    private val items: List<HomeFeedItem>?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        executor.loadCommentsFor(items)
    }
}
