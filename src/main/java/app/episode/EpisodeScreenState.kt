/*
 * Models the episode screen as loading, loaded or failed. Every variant carries an audience theme,
 * and only Success holds the episode and podcast status.
 */
package app.episode

import app.features.Audience
import podcast.EpisodeModel
import podcast.PodcastStatus

sealed class EpisodeScreenState(open val theme: Audience) {

    data class Loading(override val theme: Audience) : EpisodeScreenState(theme)

    data class Success(
        val episode: EpisodeModel,
        override val theme: Audience,
        val podcastStatus: PodcastStatus,
    ) : EpisodeScreenState(theme)

    data class LoadingFail(override val theme: Audience) : EpisodeScreenState(theme)
}
