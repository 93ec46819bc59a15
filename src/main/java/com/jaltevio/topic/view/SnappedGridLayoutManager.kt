/*
 * Grid layout manager whose smoothScrollToPosition animates so that the target item ends aligned
 * with the top of the list.
 */
package com.jaltevio.topic.view

import android.content.Context
import android.graphics.PointF
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SnappedGridLayoutManager(context: Context, noOfColumns: Int) :
    GridLayoutManager(context, noOfColumns) {
    fun smoothScrollToPosition(recyclerView: RecyclerView, position: Int) {
        val smoothScroller = SnappedSmoothScroller(recyclerView.context)
        smoothScroller.setTargetPosition(position)
        startSmoothScroll(smoothScroller)
    }

    private inner class SnappedSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            // Uses the grid manager's vector so the scroller knows which way to travel before the
            // target is laid out.
            return this@SnappedGridLayoutManager.computeScrollVectorForPosition(targetPosition)
        }

        /**
         * SNAP_TO_START lines the target's top up with the list's top, rather than stopping as
         * soon as it becomes visible.
         */
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
