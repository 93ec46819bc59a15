/*
 * Binds an article teaser row to its ArticlePresenter and turns taps on the row and its tag, save
 * and comment controls into ArticleAction flows. A bind with payloads only updates the comment
 * count from a Bundle, while a bind without payloads hands the whole article to the presenter.
 * Each attach to a window asks the presenter to refresh the comment count, and recycling detaches
 * the presenter's view.
 */
package app.teaser.holder3

import android.os.Bundle
import android.view.View
import app.article.ArticlePresenter
import app.article.TeaserArticleView
import app.article.ui.ArticleAction
import app.article.ui.ArticleAction.CommentAction
import app.article.ui.ArticleAction.SaveAction
import app.article.ui.ArticleAction.TagAction
import app.article.ui.ArticleAction.TeaserAction
import app.article.ui.FeedMarker
import app.article.ui.HomeFeedItem.ArticleItem
import app.util.debounce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import reactivecircus.flowbinding.android.view.clicks

internal open class TeaserArticleViewHolder(view: View, open val presenter: ArticlePresenter) :
    TeaserViewHolder(view) {

    protected val articleView: TeaserArticleView
        get() = itemView as TeaserArticleView

    /**
     * Each access builds a new flow, and bindingAdapterPosition is read inside map when a click
     * gets past the 1000L debounce, so the action carries the row's position at tap time rather
     * than at bind time.
     */
    val teaserClicks: Flow<ArticleAction>
        get() = itemView.clicks().debounce(1000L)
            .map { TeaserAction(itemView, bindingAdapterPosition) }

    val tagClicks: Flow<ArticleAction>
        get() = articleView.tagClicks.debounce(1000L)
            .map { TagAction(itemView, bindingAdapterPosition) }

    val savedArticlesClicks: Flow<ArticleAction>
        get() = articleView.savedArticleClicks.debounce(1000L)
            .map { SaveAction(itemView, bindingAdapterPosition) }

    val commentsClicks: Flow<ArticleAction>
        get() = articleView.commentsClicks.debounce(1000L)
            .map { CommentAction(itemView, bindingAdapterPosition) }

    init {
        addAttachListener(view)
    }

    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        bindItem(item, payloads)
    }

    override fun onRecycled() {
        presenter.detachView()
    }

    /**
     * An empty payload list means a full bind, and the item must then be an ArticleItem.
     */
    open fun bindItem(item: FeedMarker, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            updateCommentsCount(item, payloads)
        } else {
            (item as ArticleItem).run {
                presenter.showArticle(articleUi = articleUi, sectionStyle = sectionStyle)
            }
        }
    }

    private fun updateCommentsCount(
        item: FeedMarker,
        payloads: List<Any>
    ) {
        // Only the first payload is read, and only its comments-count key is acted on, so a Bundle
        // without that key leaves the view unchanged.
        val bundle = payloads.firstOrNull() as Bundle
        when {
            bundle.containsKey("payload_comments_count") -> {
                val commentsCount = bundle.getInt("payload_comments_count")
                articleView.updateComments(
                    presenter.isCommentingEnabled(),
                    presenter.hasCommentsEnabled((item as ArticleItem).articleUi),
                    commentsCount
                )
            }
        }
    }

    private fun addAttachListener(view: View) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // This runs on every attach, not only after a bind, so one binding can trigger several
            // refreshes.
            override fun onViewAttachedToWindow(v: View) {
                presenter.refreshCommentCount()
            }

            override fun onViewDetachedFromWindow(v: View) {
                // No action necessary
            }

        })
    }

    companion object
}
