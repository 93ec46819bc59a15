/*
 * Click events on a feed article, one per tap target; each carries the tapped view and overrides
 * the position declared by FeedEvent.
 */
package app.article.ui

import android.view.View

sealed class ArticleAction : FeedEvent() {
    data class TeaserAction(val view: View, override val position: Int) : ArticleAction()
    data class TagAction(val view: View, override val position: Int) : ArticleAction()
    data class CommentAction(val view: View, override val position: Int) : ArticleAction()
    data class SaveAction(val view: View, override val position: Int) : ArticleAction()
}
