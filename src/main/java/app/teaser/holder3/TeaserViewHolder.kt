package app.teaser.holder3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.FeedMarker

/**
 * Base ViewHolder for all the teasers inside of the recycler view
 *
 * @constructor Creates viewholder from view
 * @param view view to render
 */
public abstract class TeaserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Binds data to the the current View that is managed by the ViewHolder
     *
     * @param item
     * @param position
     * @param payloads
     */
    public abstract fun bind(item: FeedMarker, position: Int, payloads: List<Any>)

    /**
     * Lifecycle method that is invoked then this viewholder is attached
     */
    public open fun onAttached() {}

    /**
     * Lifecycle method that is invoked when this viewholder is recycled; the default does nothing,
     * so subclasses override it only when they hold state to release.
     */
    public open fun onRecycled() {}

    /**
     * Lifecycle method that is invoked then this viewholder is detached
     */
    public open fun onDetached() {}
}
