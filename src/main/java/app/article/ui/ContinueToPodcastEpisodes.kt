/*
 * Feed event to continue on to podcast episodes; channelId may be null.
 */
package app.article.ui

import android.view.View

data class ContinueToPodcastEpisodes(
    val view: View,
    override val position: Int,
    val parentPosition: Int,
    val channelId: String?,
) : FeedEvent()
