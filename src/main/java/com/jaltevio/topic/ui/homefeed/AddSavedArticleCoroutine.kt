package com.jaltevio.topic.ui.homefeed

/**
 * Adds the single article to the signed-in reader's saved articles, wrapping the id in a
 * one-element list.
 */
internal class AddSavedArticleCoroutine(
    private val executor: HomeFeedExecutor,
    private val articleId: String
) {
    suspend operator fun invoke() {
        executor.savedArticlesRepository.insertAll(listOf(articleId), executor.loginRepository.userInfoFlow.value.uid)
    }
}
