/*
 * Declares callbacks for an article's load failure, load, display and opening, most taking the
 * article's UI model.
 */
package app.analytics3

import com.jaltevio.domain.model.ArticleUi

interface ArticleViewTracker {
    fun trackArticleLoadFailed(article: ArticleUi, error: String)
    fun trackArticleLoaded()
    fun trackArticleShown(article: ArticleUi)
    fun trackArticleOpened(article: ArticleUi)
}
