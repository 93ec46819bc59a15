/*
 * Base view holder for the puzzle list: by default it binds nothing and exposes no click-event
 * flows, which subclasses override as needed.
 */
package puzzle.ui.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.digest.content.TeaserItem
import kotlinx.coroutines.flow.Flow
import puzzle.adapter.PuzzleEvent

open class PuzzleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open val subscriptions: List<Flow<PuzzleEvent>>
        get() = emptyList<Flow<PuzzleEvent>>()

    companion object {}

    open fun bind(item: TeaserItem, isAlt: Boolean) {}
}
