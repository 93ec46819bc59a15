/*
 * Hosts a horizontal row of puzzle cards inside the home feed. The layout manager, adapter and
 * spacing are wired once at construction. Each bind trims the puzzles to presentingCount, appends
 * a continue card when more exist, and pushes the cards with the current subscription and login
 * state. The owner must call saveState before the row is rebound so that the next bind restores
 * the scroll position. Click handlers are forwarded to the inner adapter.
 */
package app.teaser.holder2

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.ContinueToPuzzles
import app.article.ui.FeedMarker
import app.article.ui.HomeFeedItem
import app.article.ui.OpenPuzzle
import app.article.ui.PuzzleFeedCard
import app.subscription4.SubscriptionManager
import app.teaser.holder3.TeaserViewHolder
import auth3.AuthManager
import teaser.adapter.ItemSpacingDecoration
import teaser.adapter.PlainFeedAdapter
import res.ResourceIds

class PuzzleListViewHolder(
    private val view: View,
    private val spaceBetweenItems: Int,
    private val subscriptionRepository: SubscriptionManager,
    private val loginRepository: AuthManager,
) : TeaserViewHolder(view) {

    /**
     * requireViewById throws if the inflated layout has no view with this id.
     */
    private val teasersList: RecyclerView = view.requireViewById(ResourceIds.rvTeasers)
    private val layoutManager =
        LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)

    private val adapter = PlainFeedAdapter(mutableListOf())

    init {
        with(teasersList) {
            setLayoutManager(layoutManager)
            adapter = this@PuzzleListViewHolder.adapter
            addItemDecoration(ItemSpacingDecoration(spaceBetweenItems))
            setHasFixedSize(true)
        }
    }

    private lateinit var teaserItem: HomeFeedItem.PuzzleListItem

    /* saved scroll state of the teaser list, restored on the next bind */
    private var savedLayoutState: Parcelable? = null

    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        teaserItem = item as HomeFeedItem.PuzzleListItem
        // savedLayoutState is never cleared, so every bind reapplies the most recently saved state
        // until saveState runs again.
        savedLayoutState?.let { layoutManager.onRestoreInstanceState(it) }
        val items = mutableListOf<PuzzleFeedCard>()
        // At most presentingCount puzzle cards are kept. For example, 5 puzzles with
        // presentingCount 3 give 3 cards plus a continue card (4 items), while exactly 3 puzzles
        // give 3 cards and no continue card. With presentingCount 0 and any puzzles, only the
        // continue card is shown.
        teaserItem.puzzles.forEach { puzzle ->
            if (items.size <= (teaserItem.presentingCount - 1)) {
                items.add(PuzzleFeedCard.PuzzleCard(puzzle))
            }
        }
        if (teaserItem.puzzles.size > teaserItem.presentingCount) {
            items.add(PuzzleFeedCard.PuzzleContinueCard)
        }

        val isPremium = subscriptionRepository.isSubscribed()
        val isUserLogged = loginRepository.isLoggedIn
        // This holder's own position is passed down, and the card holders report it as the
        // position field of their click events.
        adapter.updateItems(bindingAdapterPosition, items, isPremium, isUserLogged)
    }

    fun saveState() {
        savedLayoutState = layoutManager.onSaveInstanceState()
    }

    /**
     * Continue-card clicks are registered through the adapter's setAdClickListener.
     */
    fun setOnTeaserClickListener(onClick: (ContinueToPuzzles) -> Unit) {
        adapter.setAdClickListener(onClick = onClick)
    }

    /**
     * Puzzle clicks are registered through the adapter's setTeaserClickListener.
     */
    fun setOnPuzzleClickListener(onClick: (OpenPuzzle) -> Unit) {
        adapter.setTeaserClickListener(onClick = onClick)
    }
}
