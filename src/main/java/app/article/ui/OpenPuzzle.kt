/*
 * Feed event to open one puzzle, with view and positions.
 */
package app.article.ui

import android.view.View
import app.feed.model.Puzzle

data class OpenPuzzle(
    val view: View,
    override val position: Int,
    val parentPosition: Int,
    val puzzle: Puzzle
) : FeedEvent()
