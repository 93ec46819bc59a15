package app.teaser.holder3

import android.view.View
import app.article.ui.FeedMarker

/**
 * Empty space where a teaser of unknown type might be
 *
 * @constructor Create empty Empty view holder
 */
public class EmptyViewHolder(view: View) : TeaserViewHolder(view) {
    /**
     * Used as a fallback so unknown item types still get a holder without crashing.
     */
    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        // nothing bound to the view
    }
}
