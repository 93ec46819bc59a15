package app.article.ui

import android.view.View

/**
 * Each action keeps the tapped view and its adapter position, so handlers can find the item.
 */
sealed class ArticleAction : FeedEvent() {
    data class Teaser(val view: View, override val position: Int) : ArticleAction()
    data class Tag(val view: View, override val position: Int) : ArticleAction()
    data class Comment(val view: View, override val position: Int) : ArticleAction()
    data class SaveArticle(val view: View, override val position: Int) : ArticleAction()
}
