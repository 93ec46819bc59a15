/*
 * Copies an EpisodeDbo into Podcast.Episode field by field and gives the boolean flags their
 * is-prefixed names. Nothing is computed, checked or defaulted on the way.
 */
package podcast.dao

import com.jaltevio.data.news.db.podcast.EpisodeDbo
import podcast2.Podcast

/**
 * Maps a stored episode to the podcast model; the episode's show is identified by its channel.
 */
object EpisodeMapper {
    fun toEpisode(episode: EpisodeDbo): Podcast.Episode = with(episode) {
        Podcast.Episode(
            showLocalId = channelId,
            channelImageURL = channelImageURL,
            channelName = channelName,
            channelId = channelId,
            duration = duration,
            fullDescription = fullDescription,
            id = id,
            imageURL = imageURL,
            isExplicit = explicit,
            isRegistrationRequired = registrationRequired,
            isSubscriptionRequired = subscriptionRequired,
            name = name,
            publishedDate = publishedDate,
            subtitle = subtitle,
            summary = summary,
            url = url,
        )
    }
}
