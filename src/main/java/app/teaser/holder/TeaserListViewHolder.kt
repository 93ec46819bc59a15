/*
 * Hosts a horizontal nested list of podcast cards inside one feed row. The RecyclerView is wired
 * to its layout manager, adapter and spacing once, at construction. bind() then rebuilds the card
 * list from the row's episodes and hands it to the adapter with the current subscription and login
 * state. saveState() captures the scroll position, which the next bind() restores.
 */
package app.teaser.holder

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.ContinueToPodcastEpisodes
import app.article.ui.FeedMarker
import app.article.ui.HomeFeedCard
import app.article.ui.HomeFeedItem
import app.article.ui.OpenPodcastEpisode
import app.features.Audience
import app.subscription4.SubscriptionManager
import app.teaser.holder3.TeaserViewHolder
import auth3.AuthManager
import res.ResourceIds
import teaser.adapter.FeedAdapter
import teaser.adapter.ItemSpacingDecoration

class TeaserListViewHolder(
    private val view: View,
    private val spaceBetweenItems: Int,
    private val subscriptionRepository: SubscriptionManager,
    private val loginRepository: AuthManager,
    private val theme: Audience,
) : TeaserViewHolder(view) {

    private lateinit var teaserItem: HomeFeedItem.PodcastListItem
    private var savedLayoutState: Parcelable? = null
    private val recyclerView: RecyclerView = view.requireViewById(ResourceIds.rvTeasers)
    private val layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
    private val adapter = FeedAdapter(mutableListOf(), theme = theme)

    init {
        with(recyclerView) {
            layoutManager = this@TeaserListViewHolder.layoutManager
            adapter = this@TeaserListViewHolder.adapter
            addItemDecoration(ItemSpacingDecoration(spaceBetweenItems))
            setHasFixedSize(true)
        }
    }

    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        teaserItem = item as HomeFeedItem.PodcastListItem
        savedLayoutState?.let { layoutManager.onRestoreInstanceState(it) }
        val items = emptyList<HomeFeedCard>().toMutableList()
        // Adds episodes only while fewer than presentingCount cards exist; e.g. presentingCount 3
        // with five episodes yields three PodcastCards.
        teaserItem.episodes.forEach { episode ->
            if (items.size <= teaserItem.presentingCount - 1) {
                items.add(HomeFeedCard.PodcastCard(episode))
            }
        }

        // Continuing that example, 5 > 3 appends a ContinueCard, so four cards show; with exactly
        // three episodes no ContinueCard is added.
        if (teaserItem.episodes.size > teaserItem.presentingCount) {
            items.add(HomeFeedCard.ContinueCard(teaserItem.channelId))
        }

        // Subscription and login state are sampled here at bind time rather than observed, so
        // later changes reach the adapter only through another bind().
        adapter.updateItems(
            parentPosition = bindingAdapterPosition,
            newItems = items,
            isSubscriptionActive = subscriptionRepository.isSubscribed(),
            isUserLogged = loginRepository.isLoggedIn,
        )
    }

    fun saveState() {
        savedLayoutState = layoutManager.onSaveInstanceState()
    }

    /**
     * The continue-card handler goes to setAdClickListener, while episode clicks are set through
     * setOnLinkClick.
     */
    fun setOnItemClick(onClick: (ContinueToPodcastEpisodes) -> Unit) {
        adapter.setAdClickListener(onClick)
    }

    fun setOnLinkClick(onClick: (OpenPodcastEpisode) -> Unit) {
        adapter.setTeaserClickListener(onClick)
    }
}
