/*
 * Marks one article unread through the executor's podcast repository.
 */
package com.jaltevio.topic.ui.homefeed

private suspend fun removeSavedArticleCoroutine(it: HomeFeedExecutor, articleId: String) {
    it.podcastRepository.markArticlesUnread(listOf(articleId))
}
