/*
 * Contract for an adapter helper that turns feed items into view type numbers and span sizes and
 * builds a holder for each type.
 */
package teaser.adapter

import android.view.ViewGroup
import app.article.ui.FeedMarker
import app.teaser.holder3.TeaserViewHolder

interface TeaserViewTypeProvider {
    fun getSpanSize(teaserItem: FeedMarker): Int
    fun createTeaserViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder
    fun getViewType(teaserItem: FeedMarker): Int
}
