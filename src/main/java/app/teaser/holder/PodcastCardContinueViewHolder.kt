/*
 * Shows the continue card as a Compose card and turns its clicks into ContinueToPodcastEpisodes
 * events. bind() stores the card, whose channelId the click handler reads later. It also captures
 * the parent row position, and it sets isDoubleCard on tablets or in landscape.
 */
package app.teaser.holder

import android.content.res.Configuration
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.ContinueToPodcastEpisodes
import app.article.ui.HomeFeedCard
import app.podcast.compose.PodcastContinueCard
import app.resources.BoolRes
import theme.AppTheme

class PodcastCardContinueViewHolder(private val view: ComposeView) : RecyclerView.ViewHolder(view) {

    private lateinit var continueItem: HomeFeedCard.ContinueCard

    fun bind(item: HomeFeedCard, parentAdapterPosition: Int, onClick: (ContinueToPodcastEpisodes) -> Unit) {
        // Any card other than ContinueCard makes this cast throw ClassCastException.
        this.continueItem = item as HomeFeedCard.ContinueCard
        val isTablet = view.context.resources.getBoolean(BoolRes.is_tablet)
        val isLandscape = view.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        view.setContent {
            AppTheme {
                PodcastContinueCard(
                    onClick = {
                        onContinueClick(onClick, parentAdapterPosition)
                    },
                    isDoubleCard = isLandscape || isTablet
                )
            }
        }
    }

    private fun onContinueClick(onClick: (ContinueToPodcastEpisodes) -> Unit, itemIndex: Int) {
        // bindingAdapterPosition is read at click time, not bind time, and is
        // RecyclerView.NO_POSITION once the holder is unbound.
        onClick(
            ContinueToPodcastEpisodes(
                view = itemView,
                position = bindingAdapterPosition,
                parentPosition = itemIndex,
                channelId = continueItem.channelId
            )
        )
    }
}
