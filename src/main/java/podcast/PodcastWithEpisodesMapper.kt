/*
 * The podcast part repeats toPodcastModel's mapping and status rule, and each episode goes through
 * toEpisodeModel in its original order.
 */
package podcast

import podcast2.Podcast

internal fun Podcast.toPodcastWithEpisodesModel(): PodcastWithEpisodesModel {
    val status = statusForDate(getLatestPublishedDate())
    return PodcastWithEpisodesModel(
        podcast = PodcastModel(
            id = id,
            channelImageUrl = channelImageURL,
            channelName = channelName,
            channelId = channelId,
            status = status
        ),
        episodes = episodes.map { it.toEpisodeModel() }
    )
}
