/*
 * Maps the podcast response to a stored record. Each channel becomes a PodcastDataDbo, and its
 * episodes go through episodeMapper. A null podcast list or a null episode list becomes an empty
 * Realm list, so the stored lists are never null. The mappers are function values, so they can be
 * passed straight to map.
 */
package app.news.mapping

import com.jaltevio.data.news.db.podcast.EpisodeDbo
import com.jaltevio.data.news.db.podcast.PodcastDataDbo
import com.jaltevio.data.news.db.podcast.PodcastDbo
import com.jaltevio.data.news.remote.model.PodcastResponseDto
import com.jaltevio.data.news.remote.model.PodcastResponseDto.Episode
import com.jaltevio.data.news.remote.model.PodcastResponseDto.Podcast
import io.realm.kotlin.ext.toRealmList

fun PodcastResponseDto.toPodcastDbo() = PodcastDbo(podcasts?.map(podcastMapper).orEmpty().toRealmList())

private val podcastMapper: (Podcast) -> PodcastDataDbo = fun(it: Podcast): PodcastDataDbo =
    PodcastDataDbo().apply {
        // Both id and channelId come from channelID, so a channel's stored id is its channel id.
        id = it.channelID
        channelImageURL = it.channelImageURL
        channelName = it.channelName
        channelId = it.channelID
        count = it.count
        episodes = it.episodes?.map(episodeMapper).orEmpty().toRealmList()
    }

private val episodeMapper: (Episode) -> EpisodeDbo = fun(it: Episode): EpisodeDbo =
    EpisodeDbo().apply {
        channelImageURL = it.channelImageURL
        channelName = it.channelName
        channelId = it.channelID
        duration = it.duration
        fullDescription = it.fullDescription
        id = it.id
        imageURL = it.imageURL
        // Flags named with an is prefix in the response are stored without the prefix.
        explicit = it.isExplicit
        registrationRequired = it.isRegistrationRequired
        subscriptionRequired = it.isSubscriptionRequired
        name = it.name
        publishedDate = it.publishedDate
        subtitle = it.subtitle
        summary = it.summary
        url = it.url
    }
