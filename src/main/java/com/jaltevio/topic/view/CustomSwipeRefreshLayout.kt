/*
 * Defers refresh-indicator changes made before the first measure pass. setRefreshing stores the
 * request until onMeasure runs once, and then the latest stored value is replayed through the
 * normal setter.
 */
package com.jaltevio.topic.view

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CustomSwipeRefreshLayout(context: Context, attrs: AttributeSet) : SwipeRefreshLayout(
    context,
    attrs
) {
    private var measured: Boolean = false
    /**
     * Only the most recent request before measuring is kept, so true followed by false replays as
     * false.
     */
    private var pendingRefresh: Boolean = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!measured){
            measured = true
            isRefreshing = pendingRefresh
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (measured){
            super.setRefreshing(refreshing)
        }else{
            pendingRefresh = refreshing
        }
    }
}
