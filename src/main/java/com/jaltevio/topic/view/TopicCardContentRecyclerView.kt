/*
 * RecyclerView that keeps a running vertical scroll distance. A listener added at construction
 * adds each reported dy, and every scrollBy call resets the total to zero.
 */
package com.jaltevio.topic.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class TopicCardContentRecyclerView(context: Context, attrs: AttributeSet) :
    RecyclerView(context, attrs) {
    private var scrollOffset = 0

    override fun scrollBy(x: Int, y: Int) {
        // Resetting before super means scrolling from this call is counted from zero.
        scrollOffset = 0
        super.scrollBy(x, y)
    }

    init {
        addOnScrollListener(ScrollOffsetListener())
    }

    // Accumulates the vertical scroll distance since the last scrollBy call
    private inner class ScrollOffsetListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrollOffset += dy
        }
    }

}
