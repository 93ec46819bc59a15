/*
 * Shows the continue-to-puzzles card inside a Compose host view. bind casts the feed card, reads
 * the tablet flag and the current orientation from resources, and then sets AppTheme-wrapped
 * content that turns a tap into a ContinueToPuzzles event for the caller's callback.
 */
package app.teaser.holder2

import android.content.res.Configuration
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.ContinueToPuzzles
import app.article.ui.PuzzleFeedCard
import app.homefeed.puzzle.HomeFeedPuzzleContinueCard
import app.resources.BoolRes
import theme.AppTheme

class PuzzleCardContinueViewHolder(
    private val view: ComposeView
) : RecyclerView.ViewHolder(view) {

    private lateinit var continueItem: PuzzleFeedCard.PuzzleContinueCard

    fun bind(
        item: PuzzleFeedCard,
        parentAdapterPosition: Int,
        onClick: (ContinueToPuzzles) -> Unit,
    ) {
        // The cast throws ClassCastException for any other PuzzleFeedCard, so only continue cards
        // may be routed to this holder.
        continueItem = item as PuzzleFeedCard.PuzzleContinueCard
        val isTablet = view.context.resources.getBoolean(BoolRes.is_tablet)
        val isLandscape = view.context.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE

        view.setContent {
            AppTheme {
                // bindingAdapterPosition is read inside the click lambda, so it is the row's
                // position at tap time, while parentAdapterPosition is fixed when bind runs.
                HomeFeedPuzzleContinueCard(
                    continueClick = {
                        onClick(
                            ContinueToPuzzles(
                                view = itemView,
                                parentPosition = bindingAdapterPosition,
                                position = parentAdapterPosition,
                            )
                        )
                    },
                    isWideCard = isLandscape || isTablet,
                )
            }
        }
    }
}
