/*
 * Reuses the feed's article teaser holder for digest rows and replaces only how an item is bound.
 */
package app.teaser.holder

import android.view.View
import app.article.ArticlePresenter
import app.article.ui.FeedMarker
import app.article3.ArticleItem

/**
 * A news digest article row: the feed's article teaser holder (same clicks), bound from the
 * digest's [ArticleItem.Article]. A non-empty payload redraws it all the same (the digest sends
 * none but a saved-state refresh).
 */
internal class TeaserArticleViewHolder(view: View, presenter: ArticlePresenter) :
    app.teaser.holder3.TeaserArticleViewHolder(view, presenter) {

    override fun bindItem(item: FeedMarker, payloads: List<Any>) {
        // Any item other than ArticleItem.Article throws ClassCastException here; the presenter
        // inherited from the parent holder draws the view.
        presenter.showArticle(articleUi = (item as ArticleItem.Article).articleUi)
    }
}
