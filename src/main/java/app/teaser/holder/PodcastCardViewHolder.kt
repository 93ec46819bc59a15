/*
 * Renders one podcast episode card with Compose and reports clicks as OpenPodcastEpisode events.
 * bind() takes the subscription and login state from the caller and works out whether the card is
 * locked. It also captures the parent row position, which the click handler passes on together
 * with the holder's own position and the episode.
 */
package app.teaser.holder

import android.content.res.Configuration
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.HomeFeedCard
import app.article.ui.HomeFeedPodcastEpisode
import app.article.ui.OpenPodcastEpisode
import app.features.Audience
import app.podcast.compose.HomeFeedPodcastCard
import app.resources.BoolRes

class PodcastCardViewHolder(private val view: ComposeView) : RecyclerView.ViewHolder(view) {

    private lateinit var podcastItem: HomeFeedCard.PodcastCard

    fun bind(
        item: HomeFeedCard,
        parentAdapterPosition: Int,
        isSubscriptionActive: Boolean,
        isUserLogged: Boolean,
        theme: Audience,
        onClick: (OpenPodcastEpisode) -> Unit
    ) {

        // Any card other than PodcastCard makes this cast throw ClassCastException.
        podcastItem = item as HomeFeedCard.PodcastCard
        val podcast = podcastItem.episode
        val isTablet = view.context.resources.getBoolean(BoolRes.is_tablet)
        // Tablets get the landscape layout in either orientation, since the card receives
        // isLandscape || isTablet.
        val isLandscape = view.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // An empty timeAgo falls back to the episode's date string.
        val date = podcast.timeAgo.ifEmpty { podcast.date }
        view.setContent {
            HomeFeedPodcastCard(
                title = podcast.title,
                description = podcast.description,
                duration = podcast.formattedDuration,
                timeAgo = date,
                isLocked = isPaywalled(
                    podcast.isSubscriptionRequired,
                    isSubscriptionActive,
                    podcast.isRegistrationRequired,
                    isUserLogged
                ),
                imageUrl = podcast.imageUrl,
                onClick = {
                    onCardClick(onClick, parentAdapterPosition, podcast)
                },
                isLandscape = (isLandscape || isTablet),
                theme = theme
            )
        }
    }

    private fun isPaywalled(
        requiresSubscription: Boolean,
        isSubscriptionActive: Boolean,
        isRegistrationRequired: Boolean,
        isUserLoggedIn: Boolean
    ): Boolean {
        // Either gate locks the card on its own. For example, a subscriber who is not logged in
        // still sees a lock when registration is required, while a logged-in subscriber does not.
        return (isRegistrationRequired && !isUserLoggedIn) || (requiresSubscription && !isSubscriptionActive)
    }

    private fun onCardClick(
        onClick: (OpenPodcastEpisode) -> Unit,
        itemIndex: Int,
        episode: HomeFeedPodcastEpisode,
    ) {

        // bindingAdapterPosition is read at click time, so it reflects any moves since bind and is
        // NO_POSITION once the holder is unbound.
        onClick(
            OpenPodcastEpisode(
                view = itemView,
                position = bindingAdapterPosition,
                parentPosition = itemIndex,
                episode = episode,
            )
        )
    }
}
