/*
 * Keeps the app bar header matched to the feed's scroll position: each scroll maps the first
 * visible row to a topic index, showing that topic's name or, for selectedIndex, the logo. Scroll
 * state changes hold the fragment's topicIdlingResource busy until scrolling stops.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.extensions.setGone
import app.view.extensions.setVisible

class TopicScrollListener(
    private val topicMap: Map<Int, Pair<String, String>>,
    private val fragment: HomeFeedFragment,
    private val selectedIndex: Int
) : RecyclerView.OnScrollListener() {

    /**
     * Copied once from the map's keys, so later map changes are not seen.
     */
    private var topicKeys = topicMap.keys.toList()

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // The isIdleNow guard means drag-then-settle state changes increment only once per scroll.
        if (fragment.topicIdlingResource.counter.isIdleNow) {
            fragment.topicIdlingResource.increment()
        }
        // Runs after the increment, so an idle callback on an already idle counter increments then
        // releases in one call.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.topicIdlingResource.release()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The cast requires a LinearLayoutManager. Adding 1 shifts the zero-based position: row 0
        // is looked up as 1, and an empty list (NO_POSITION, -1) as 0.
        val firstVisibleItem = (
            fragment.viewBinding.rvHomeFeedFragment.layoutManager
                as LinearLayoutManager
            ).findFirstVisibleItemPosition() + 1
        val topicIndex = fragment.getLabelIndex(firstVisibleItem, topicKeys)
        // Indexes absent from topicMap leave the header untouched. The text check stops repeat
        // events while scrolling inside one topic.
        topicMap[topicIndex]?.let { topicPair ->
            if (fragment.viewBinding.appbar.lblTopicName.text != topicPair.first) {
                // Back at the selected topic: show the logo instead of the topic name
                if (topicIndex != selectedIndex) {
                    // The pair's second value goes into the tracking event; the first is shown.
                    fragment.viewBinding.appbar.lblTopicName.text = topicPair.first
                    fragment.viewBinding.appbar.ivLogo.setGone()
                    fragment.viewBinding.appbar.lblTopicName.setVisible()
                    fragment.sendEvent(HomeFeedAction.TrackHeaderDisplayed(topicPair.second))
                } else {
                    // Blanking the label makes the next non-selected topic differ from it, so its
                    // header event fires again.
                    fragment.viewBinding.appbar
                        .lblTopicName.text = ""
                    fragment.viewBinding.appbar.ivLogo.setVisible()
                    fragment.viewBinding.appbar
                        .lblTopicName.setGone()
                }
            }
        }
    }
}
