/*
 * Binds a digest image row by loading its URL through Glide.
 */
package app.teaser.holder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.article.ui.FeedMarker
import app.article3.ArticleItem
import app.teaser.holder3.TeaserViewHolder
import com.bumptech.glide.Glide

/**
 * The news digest's image row: the image at the item's URL, the placeholder while it loads or when
 * there is none.
 */
class TeaserImageViewHolder(view: View, private val placeholder: Drawable) : TeaserViewHolder(view) {
    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        // Glide.with(itemView) scopes the request to the view. into() on a recycled view replaces
        // that view's earlier request, so an old image does not land in a reused row.
        Glide.with(itemView).load((item as ArticleItem.Image).url).placeholder(placeholder).into(itemView as ImageView)
    }
}
