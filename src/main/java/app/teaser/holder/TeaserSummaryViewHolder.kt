/*
 * Puts a digest summary's text into the row's TextView.
 */
package app.teaser.holder

import android.view.View
import android.widget.TextView
import app.article.ui.FeedMarker
import app.article3.ArticleItem
import app.teaser.holder3.TeaserViewHolder

/**
 * The news digest's summary row: the digest's lead text (the row is empty when it has none).
 */
class TeaserSummaryViewHolder(view: View) : TeaserViewHolder(view) {
    /**
     * A null text becomes the empty string, which clears whatever a recycled row showed before.
     */
    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        (itemView as TextView).text = (item as ArticleItem.Summary).text.orEmpty()
    }
}
