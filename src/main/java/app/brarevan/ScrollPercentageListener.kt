package app.brarevan

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import testing.idling.IdlingResource
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * OnScrollListener that observes the most recently reached percentage.
 *
 * @constructor creates recyclerView scroll listener to track how far user has scrolled through feed.
 */
public open class ScrollPercentageListener(
    private val percentageTracker: PercentageViewedTracker,
    private val idlingResource: IdlingResource
) : RecyclerView.OnScrollListener() {

    /**
     * Tracks [recyclerView]'s linear list: its last visible row against its row count, reported in
     * [scope].
     */
    public constructor(scope: CoroutineScope, recyclerView: RecyclerView, idlingResource: IdlingResource) : this(
        PercentageViewedTracker(
            scope,
            { (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1 },
            { recyclerView.adapter?.itemCount ?: 0 },
        ),
        idlingResource,
    )

    /**
     * Max percentage of the feed scrolled.
     */
    public val maxPercentage: Int
        get() = percentageTracker.maxPercentage

    /** Returns a flow that emits the max scrolled percentage whenever it updates */
    public val percentageFlow: SharedFlow<Int>
        get() = percentageTracker.percentageFlow.asSharedFlow()

    /**
     * Runs on every scroll state change; the idling resource is marked busy only when idle, so a
     * drag followed by settling never increments it twice.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Mark the idling resource busy if it is currently idle
        if (idlingResource.counter.isIdleNow) {
            idlingResource.increment()
        }

        // Percentage is recomputed only once scrolling stops, not on each intermediate state, and
        // the resource is released in the same place.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            percentageTracker.updateMaxPercentage()

            // Release the idling resource once scrolling has stopped
            idlingResource.release()
        }
    }
}
