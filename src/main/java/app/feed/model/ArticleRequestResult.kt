/*
 * Pairs the id that was requested with the ArticleUi returned for it.
 */
package app.feed.model

import com.jaltevio.domain.model.ArticleUi

data class ArticleRequestResult(
    val requestedArticleId: String,
    val articleUi: ArticleUi
)
