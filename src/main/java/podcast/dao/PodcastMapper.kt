/*
 * Converts stored podcast records into Podcast models. toSummary copies each field and maps the
 * episodes through EpisodeMapper. toSummaries applies toSummary to a whole list and orders the
 * results by getLatestPublishedDate, largest first.
 */
package podcast.dao

import com.jaltevio.data.news.db.podcast.EpisodeDbo
import com.jaltevio.data.news.db.podcast.PodcastDataDbo
import podcast2.Podcast

internal fun List<PodcastDataDbo>.toSummaries() = map(PodcastDataDbo::toSummary).sortedByDescending(Podcast::getLatestPublishedDate)

internal fun PodcastDataDbo.toSummary(): Podcast =
    Podcast(
        id = id,
        channelImageURL = channelImageURL,
        channelName = channelName,
        channelId = channelId,
        count = count,
        episodes = episodes.toList().map(EpisodeMapper::toEpisode)
    )
