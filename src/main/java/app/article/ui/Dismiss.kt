/*
 * Carries a dismissed teaser's view, feed position and placement type.
 */
package app.article.ui

import android.view.View

data class DismissedTeaser(
    val view: View,
    override val position: Int,
    val type: PlacementType
) : FeedEvent()
