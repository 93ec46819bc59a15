package com.jaltevio.data.news.remote.request

/**
 * Loads single articles from the article API into the article store (written for its callers; the
 * saved-articles migration calls requestArticle for each bookmarked article not stored yet).
 */
class ArticleRequestManager(private val articleRequest: ArticleRequest) {

    suspend fun requestArticle(articleId: String) {
        articleRequest.execute(articleId)
    }
}
