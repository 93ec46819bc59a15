package app.premium.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Applies a negative [horizontalPadding] offset to the left and right of items for which the
 * [isTarget] callback returns true.
 */
class PaddingItemDecoration(
    private val horizontalPadding: Int,
    private val isTarget: (position: Int, viewType: Int) -> Boolean
): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Views being removed or animated report NO_POSITION and get no offset.
        if (position != RecyclerView.NO_POSITION) {
            // With no adapter attached, -1 is passed to isTarget as the view type.
            val itemViewType = parent.adapter?.getItemViewType(position) ?: -1

            if (isTarget(position, itemViewType)) {
                // Negative offsets widen the item by horizontalPadding on each side, cancelling
                // the parent's horizontal padding.
                outRect.left = -horizontalPadding
                outRect.right = -horizontalPadding
            }
        }
    }
}
