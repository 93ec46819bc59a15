/*
 * Holds a fixed spacer row; binding leaves the view as it was inflated.
 */
package app.teaser.holder3

import android.view.View
import app.article.ui.FeedMarker

/**
 * Blank space closing a topic's teasers in the feed; its layout gives the height.
 */
class TopicBottomSpacingViewHolder(view: View) : TeaserViewHolder(view) {
    /**
     * The item and payloads are ignored, so any feed item type is accepted.
     */
    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        // nothing bound to the view
    }
}
