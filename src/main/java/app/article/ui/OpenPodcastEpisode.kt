/*
 * Feed event to open one podcast episode, with view and positions.
 */
package app.article.ui

import android.view.View

data class OpenPodcastEpisode(
    val view: View,
    override val position: Int,
    val parentPosition: Int,
    val episode: HomeFeedPodcastEpisode,
) : FeedEvent()
