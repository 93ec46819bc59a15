/*
 * Gives each item equal top and bottom spacing and splits the horizontal spacing so that two
 * neighbours together make one full gap.
 */
package teaser.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(private val spaceBetweenItems: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        val adapterCount = state.itemCount
        outRect.top = spaceBetweenItems
        outRect.bottom = spaceBetweenItems

        // With a spacing of 16, the first item gets left 16 and right 8, middle items get 8 and 8,
        // and the last item gets 8 and 16, so each gap between items is 16. A single item matches
        // 0 first and keeps a right of 8.
        when (adapterPosition) {
            0 -> { // First item
                outRect.left = spaceBetweenItems
                outRect.right = spaceBetweenItems / 2
            }

            adapterCount - 1 -> { // Last item
                outRect.left = spaceBetweenItems / 2
                outRect.right = spaceBetweenItems
            }

            else -> { // Middle item, leaving space on the right and left
                outRect.left = spaceBetweenItems / 2
                outRect.right = spaceBetweenItems / 2
            }
        }
    }
}
