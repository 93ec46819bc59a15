/*
 * Shows a list of HomeFeedCard items in a RecyclerView, each drawn in a ComposeView wrapped by one
 * of two view holders. getItemViewType and onCreateViewHolder agree on 0 for podcast cards and 1
 * for every other card, and onBindViewHolder casts the holder on that same split. updateItems
 * swaps the content, the position and the user flags, then redraws all rows. Clicks from bound
 * cards go to whichever listener was set last.
 */
package teaser.adapter

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.ContinueToPodcastEpisodes
import app.article.ui.HomeFeedCard
import app.article.ui.OpenPodcastEpisode
import app.features.Audience
import app.teaser.holder.PodcastCardContinueViewHolder
import app.teaser.holder.PodcastCardViewHolder

class FeedAdapter(
    private var items: MutableList<HomeFeedCard>,
    private var isSubscriptionActive: Boolean = false,
    private var isUserLogged: Boolean = false,
    private val theme: Audience
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setTeaserClickListener runs, so clicks before then are dropped by the ?.invoke in
     * onBindViewHolder.
     */
    private var teaserClickListener: ((click: OpenPodcastEpisode) -> Unit)? =
        null

    private var adClickListener: ((click: ContinueToPodcastEpisodes) -> Unit)? =
        null

    /**
     * Passed unchanged to every bind call and changed only by updateItems.
     */
    private var parentPosition = 0

    override fun getItemCount() = items.count()

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is HomeFeedCard.PodcastCard) {
            0
        } else {
            1
        }
    }

    fun setAdClickListener(onClick: (click: ContinueToPodcastEpisodes) -> Unit) {
        adClickListener = onClick
    }

    fun setTeaserClickListener(onClick: (click: OpenPodcastEpisode) -> Unit) {
        teaserClickListener = onClick
    }

    /**
     * Clears and refills the same list object passed to the constructor, so a caller that still
     * holds that list sees the new content too.
     */
    fun updateItems(parentPosition: Int, newItems: List<HomeFeedCard>, isSubscriptionActive: Boolean, isUserLogged: Boolean) {
        items.clear()
        items.addAll(newItems)
        this.parentPosition = parentPosition
        this.isSubscriptionActive = isSubscriptionActive
        this.isUserLogged = isUserLogged
        // Every row is rebound, so the new flags and parentPosition reach all visible cards.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is HomeFeedCard.PodcastCard -> (holder as PodcastCardViewHolder).bind(
                item,
                parentPosition,
                isSubscriptionActive,
                isUserLogged,
                theme
            ) { click ->
                teaserClickListener?.invoke(click)
            }

            is HomeFeedCard.ContinueCard -> (holder as PodcastCardContinueViewHolder).bind(
                item,
                parentPosition
            ) { click ->
                adClickListener?.invoke(click)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> PodcastCardViewHolder(
                ComposeView(parent.context)
            )

            1 -> PodcastCardContinueViewHolder(
                ComposeView(parent.context)
            )

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    companion object {
        const val SPAN_COUNT = 8
    }
}
