/*
 * Feed event to continue on to puzzles, with view and positions.
 */
package app.article.ui

import android.view.View

data class ContinueToPuzzles(
    val view: View,
    override val position: Int,
    val parentPosition: Int,
) : FeedEvent()
