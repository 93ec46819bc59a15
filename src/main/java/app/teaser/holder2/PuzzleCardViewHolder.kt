/*
 * Renders one puzzle teaser into a Compose host view. bind casts the card and derives a lock state
 * from the puzzle's requirements plus the caller's subscription and login flags. It then hands the
 * title, call to action, image URL and a click handler to HomeFeedPuzzleCard. A tap emits
 * OpenPuzzle, which carries the puzzle and two positions. Unlike the continue card, this content
 * is not wrapped in AppTheme.
 */
package app.teaser.holder2

import android.content.res.Configuration
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.OpenPuzzle
import app.article.ui.PuzzleFeedCard
import app.homefeed.puzzle.HomeFeedPuzzleCard
import app.resources.BoolRes

class PuzzleCardViewHolder(
    private val view: ComposeView
) : RecyclerView.ViewHolder(view) {

    private lateinit var puzzleItem: PuzzleFeedCard.PuzzleCard

    /**
     * The registration check wins first. For example, registration required, logged out and
     * subscription active gives true. Registration required, logged in and no subscription
     * required gives false. Subscription required but inactive is locked whatever the login state.
     */
    private fun computeLocked(
        isSubscriptionRequired: Boolean,
        isSubscriptionActive: Boolean,
        isRegistrationRequired: Boolean,
        isUserLogged: Boolean,
    ): Boolean {
        // If registration is required and user is not logged in, it is locked
        if (isRegistrationRequired && !isUserLogged) {
            return true
        }

        // If subscription is required and not active, it is locked
        return isSubscriptionRequired && !isSubscriptionActive
    }

    fun bind(
        item: PuzzleFeedCard,
        parentAdapterPosition: Int,
        isSubscriptionActive: Boolean,
        isUserLogged: Boolean,
        onClick: (OpenPuzzle) -> Unit,
    ) {
        // The cast throws ClassCastException if the card is not a PuzzleCard.
        puzzleItem = item as PuzzleFeedCard.PuzzleCard
        val puzzle = puzzleItem.puzzle

        val isTablet = view.context.resources.getBoolean(BoolRes.is_tablet)
        val isLandscape = view.context.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE

        view.setContent {
            HomeFeedPuzzleCard(
                title = puzzle.name,
                description = puzzle.callToAction,
                isLocked = computeLocked(
                    puzzle.isSubscriptionRequired,
                    isSubscriptionActive,
                    puzzle.isRegistrationRequired,
                    isUserLogged
                ),
                imageUrl = puzzle.imageUrl,
                onClick = {
                    onClick(
                        OpenPuzzle(
                            view = itemView,
                            parentPosition = bindingAdapterPosition,
                            position = parentAdapterPosition,
                            puzzle = puzzle
                        )
                    )
                },
                isLandscape = isLandscape || isTablet
            )
        }
    }
}
