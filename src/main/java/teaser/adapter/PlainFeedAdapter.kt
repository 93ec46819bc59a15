/*
 * Shows PuzzleFeedCard items in a RecyclerView, each in a ComposeView held by one of two view
 * holders. Puzzle cards get view type 0 and any other card gets type 1, and onCreateViewHolder and
 * onBindViewHolder rely on that same split when they build and cast holders. updateItems replaces
 * the content and flags and redraws all rows. Card clicks are forwarded to the listener set last,
 * if there is one.
 */
package teaser.adapter

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.ContinueToPuzzles
import app.article.ui.OpenPuzzle
import app.article.ui.PuzzleFeedCard
import app.teaser.holder2.PuzzleCardContinueViewHolder
import app.teaser.holder2.PuzzleCardViewHolder

class PlainFeedAdapter(
    private var items: MutableList<PuzzleFeedCard>,
    private var isSubscriptionActive: Boolean = false,
    private var isUserLogged: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var teaserClickListener: ((click: OpenPuzzle) -> Unit)? =
        null

    private var adClickListener: ((click: ContinueToPuzzles) -> Unit)? =
        null

    /**
     * Forwarded to both holder bind calls and stays 0 until updateItems sets it.
     */
    private var parentPosition = 0

    override fun getItemCount() = items.count()

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is PuzzleFeedCard.PuzzleCard) {
            0
        } else {
            1
        }
    }

    fun setAdClickListener(onClick: (click: ContinueToPuzzles) -> Unit) {
        adClickListener = onClick
    }

    fun setTeaserClickListener(onClick: (click: OpenPuzzle) -> Unit) {
        teaserClickListener = onClick
    }

    /**
     * Changes the list given to the constructor in place, then stores the position and flags that
     * later binds use.
     */
    fun updateItems(parentPosition: Int, newItems: List<PuzzleFeedCard>, isSubscriptionActive: Boolean, isUserLogged: Boolean) {
        items.clear()
        items.addAll(newItems)
        this.parentPosition = parentPosition
        this.isSubscriptionActive = isSubscriptionActive
        this.isUserLogged = isUserLogged
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A PuzzleContinueCard has view type 1 and so receives a PuzzleCardContinueViewHolder; the
        // casts hold only while getItemViewType and onCreateViewHolder use the same numbers.
        when (val item = items[position]) {
            is PuzzleFeedCard.PuzzleCard -> (holder as PuzzleCardViewHolder).bind(
                item,
                parentPosition,
                isSubscriptionActive,
                isUserLogged
            ) { click ->
                teaserClickListener?.invoke(click)
            }

            is PuzzleFeedCard.PuzzleContinueCard -> (holder as PuzzleCardContinueViewHolder).bind(
                item,
                parentPosition
            ) { click ->
                adClickListener?.invoke(click)
            }
        }
    }

    /**
     * Throws for any number other than 0 or 1, the only values that getItemViewType returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> PuzzleCardViewHolder(
                ComposeView(parent.context)
            )

            1 -> PuzzleCardContinueViewHolder(
                ComposeView(parent.context)
            )

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    companion object {
        const val SPAN_COUNT = 8
    }
}
