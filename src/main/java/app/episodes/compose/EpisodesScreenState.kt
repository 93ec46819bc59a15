/*
 * Models the episodes screen as one of three states, each carrying the audience theme; only the
 * loaded state also holds the podcast with its episodes.
 */
package app.episodes.compose

import app.features.Audience
import podcast.PodcastWithEpisodesModel

sealed class EpisodesScreenState(open val theme: Audience) {

    data class Loading(override val theme: Audience) : EpisodesScreenState(theme)

    data class LoadingFail(override val theme: Audience) : EpisodesScreenState(theme)

    data class PodcastWithEpisodes(
        val data: PodcastWithEpisodesModel,
        override val theme: Audience
    ) : EpisodesScreenState(theme)
}
