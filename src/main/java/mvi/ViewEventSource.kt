package mvi

import androidx.recyclerview.widget.RecyclerView

/**
 * A screen whose list reports how far the reader scrolled: scroll listeners go on its list, and
 * the percentage reached is read back.
 */
interface ViewEventSource {

    fun addScrollListener(scrollListener: RecyclerView.OnScrollListener?)

    fun removeScrollListener(scrollListener: RecyclerView.OnScrollListener?)

    fun getScrollPercentage(): Int
}
