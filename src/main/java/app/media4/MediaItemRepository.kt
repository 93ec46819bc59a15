/*
 * Builds Media3 media items for podcasts and text-to-speech articles, caching podcast trees in an
 * in-memory map. A podcast lookup checks the map first; on a miss it takes the channel's first
 * emitted podcast, stores an episode node per searched episode, then a podcast node whose children
 * are those episodes. Map writes happen under the mutex; text-to-speech items are built per call
 * and never stored.
 */
package app.media4

import app.content.PodcastRepository
import app.content.TextToSpeechRepository
import app.media.id.MediaId.TextToSpeechId
import app.media2.PodcastMediaItemMapper
import app.media2.TextToSpeechMediaItemMapper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import androidx.media3.common.MediaItem
import podcast2.Podcast

class MediaItemRepository(
    private val podcastRepository: PodcastRepository,
    private val ttsRepository: TextToSpeechRepository,
) {
    private val mutex = Mutex()
    private val nodes: MutableMap<String, MediaItemNode> = mutableMapOf()

    /**
     * A cached node answers at once; otherwise the channel is loaded and the map read again, so
     * null means nothing was stored under this podcast id.
     */
    suspend fun getPodcastMediaItems(podcastId: String, channelId: String): List<MediaItem>? = nodes["podcast_$podcastId"]?.children ?: run {
        val podcast = podcastRepository.observeChannel(channelId).first()
        podcast?.let { addPodcastEpisodesMediaItems(it) }
        nodes["podcast_$podcastId"]?.children
    }

    suspend fun getTextToSpeechMediaItem(item: TextToSpeechId): MediaItem? {

        return runCatching {
            // Any failure while fetching the metadata yields no media item
            ttsRepository.fetchTextToSpeechMetadata(item.url)
        }.fold(
            onSuccess = { metadata ->
                metadata?.let { TextToSpeechMediaItemMapper.toMediaItem(it, item.articleId, item.title, item.author) }
            },
            onFailure = {
                null
            })
    }


    private suspend fun addPodcastEpisodesMediaItems(podcast: Podcast) {
        val podcastId = podcast.id
        // A null search result becomes an empty list, giving a podcast node with no children.
        val episodeMediaItems = podcastRepository.searchEpisodes(podcastId).orEmpty().map { episode ->
            val episodeMediaItem = PodcastMediaItemMapper.toEpisodeMediaItem(podcastId, episode)
            mutex.withLock {
                nodes["episode_${episode.id}"] = MediaItemNode(episodeMediaItem)
            }

            episodeMediaItem
        }
        mutex.withLock {
            nodes["podcast_${podcast.id}"] = MediaItemNode(PodcastMediaItemMapper.toPodcastMediaItem(podcast), episodeMediaItems.toList())
        }
    }
}
