/*
 * Adapts a RecyclerView for ScrollPercentageListener by giving its PercentageViewedTracker two
 * lambdas that read the list's last visible position and item count on each call, so readings
 * follow the current layout.
 */
package com.jaltevio.topic.ui.page

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import testing.idling.IdlingResource
import app.brarevan.PercentageViewedTracker
import app.brarevan.ScrollPercentageListener

class RecyclerViewIdlingResource(
    recyclerView: RecyclerView,
    idlingResource: IdlingResource,
) : ScrollPercentageListener(
    percentageTracker = PercentageViewedTracker(
        null,
        findLastVisibleItemPosition = { recyclerView.lastVisibleItemPosition },
        getTotalItemCount = { recyclerView.itemCount },
    ),
    idlingResource = idlingResource,
) {

    private companion object {

        /**
         * A layout manager that is missing or not a LinearLayoutManager yields 0;
         * RecyclerView.NO_POSITION (-1) passes through when nothing is visible.
         */
        private val RecyclerView.lastVisibleItemPosition: Int
            get() = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0

        private val RecyclerView.itemCount: Int
            get() = layoutManager?.itemCount ?: 0
    }
}
