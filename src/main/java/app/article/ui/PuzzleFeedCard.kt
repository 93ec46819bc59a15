package app.article.ui

import app.feed.model.Puzzle

/**
 * Sealed class which represents the different [PuzzleFeedCard] UI types.
 */
sealed class PuzzleFeedCard {
    /**
     * [PuzzleFeedCard.PuzzleContinueCard] aka ‘puzzles feed CTA’ leading the user on to the puzzles.
     */
    data object PuzzleContinueCard : PuzzleFeedCard()

    /**
     * [PuzzleFeedCard.PuzzleCard] representing a [Puzzle].
     */
    data class PuzzleCard(val puzzle: Puzzle) : PuzzleFeedCard()
}
