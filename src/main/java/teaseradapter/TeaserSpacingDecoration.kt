/*
 * Offsets depend only on the child's span index and span size; nothing is kept between calls.
 */
package teaseradapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the teaser grid: a full gap at the list's outer edges and a half gap on each side of an
 * inner edge, so two neighbouring teasers add up to one full gap; one gap above every row.
 */
class TeaserSpacingDecoration(private val spaceBetweenItems: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        // Without grid params or a GridLayoutManager, the child counts as one full-row span, so
        // both of its sides get the full gap.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val spanIndex = params?.spanIndex ?: 0
        val spanSize = params?.spanSize ?: spanCount
        outRect.top = spaceBetweenItems
        outRect.left = if (spanIndex == 0) spaceBetweenItems else spaceBetweenItems / 2
        // Example: with span count 2 and a gap of 16, span 0 of size 1 gets left 16 and right 8,
        // and span 1 gets left 8 and right 16.
        outRect.right = if (spanIndex + spanSize >= spanCount) spaceBetweenItems else spaceBetweenItems / 2
    }
}
