/*
 * Fills the digest footer's TextView from the footer item's read flags.
 */
package app.teaser.holder

import android.view.View
import android.widget.TextView
import app.article.ui.FeedMarker
import app.article3.ArticleItem
import app.teaser.holder3.TeaserViewHolder
import com.solrodor.news.R

/**
 * The news digest's footer row: how many of the digest's articles have been read.
 */
class TeaserFooterViewHolder(view: View) : TeaserViewHolder(view) {
    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        // Each entry is one article's read flag: count { it } gives the number read and size gives
        // the total. For example, [true, false, true] fills the string with 2 and 3.
        val readStatus = (item as ArticleItem.Footer).articlesReadStatus
        (itemView as TextView).text = itemView.resources.getString(
            R.string.news_digest_read_count, readStatus.count { it }, readStatus.size
        )
    }
}
