package com.jaltevio.topic.ui.homefeed

/**
 * Marks the single saved article as read through the podcast repository, wrapping the id in a
 * one-element list.
 */
internal class AddSavedArticleCoroutine(
    private val executor: HomeFeedExecutor,
    private val articleId: String
) {
    suspend operator fun invoke() {
        executor.podcastRepository.markArticlesRead(listOf(articleId))
    }
}
