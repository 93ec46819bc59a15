/*
 * Connects a RecyclerView to the scroll-percentage listener by giving its tracker lambdas that
 * read the list's current position and count each time they are called. The idlingResource is
 * passed through to the listener unchanged.
 */
package idling

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.detail.ArticleDetailAdapter
import kotlinx.coroutines.CoroutineScope
import app.brarevan.PercentageViewedTracker
import app.brarevan.ScrollPercentageListener
import testing.idling.IdlingResource

internal class RecyclerViewIdlingResource(
    lifecycleScope: CoroutineScope,
    recyclerView: RecyclerView,
    idlingResource: IdlingResource,
) : ScrollPercentageListener(PercentageViewedTracker(
    lifecycleScope = lifecycleScope,
    findLastVisibleItemPosition = { recyclerView.lastVisiblePosition() },
    getTotalItemCount = { recyclerView.itemCount() },
), idlingResource)

/**
 * Yields 0 when the layout manager is not a LinearLayoutManager; findLastVisibleItemPosition
 * itself returns RecyclerView.NO_POSITION (-1) when nothing is visible.
 */
private fun RecyclerView.lastVisiblePosition() = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
/**
 * The count handed to the tracker is the adapter's header count, and 0 for any other adapter type.
 */
private fun RecyclerView.itemCount() = (adapter as? ArticleDetailAdapter)?.getHeaderCount() ?: 0
