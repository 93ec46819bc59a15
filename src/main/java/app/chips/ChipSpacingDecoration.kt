/*
 * Spaces chips along the list: each gets half the gap on each side, so neighbours add up to one
 * gap, and the outer ends get a full gap.
 */
package app.chips

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ChipSpacingDecoration(private val spaceBetweenItems: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spaceBetweenItems / 2
        outRect.right = spaceBetweenItems / 2
        val lm = parent.layoutManager as LinearLayoutManager
        val position = parent.getChildAdapterPosition(view)
        // With a gap of 16, the first chip gets 16 on its left and 8 on its right.
        if (position == 0) outRect.left = spaceBetweenItems
        if (position == lm.itemCount - 1) outRect.right = spaceBetweenItems
    }
}
