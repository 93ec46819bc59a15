/*
 * Contract for podcast channels and episodes: Flows for all channels, one channel or one episode,
 * each allowing null, suspending loads and searches that return nullable episode lists, a refresh
 * and a subscription check. observeChannelsResult uses Kotlin's standard Result, not the
 * result.Result type used elsewhere.
 */
package app.content

import kotlinx.coroutines.flow.Flow
import podcast2.Podcast

interface PodcastRepository {
    fun observeChannels(): Flow<List<Podcast>?>
    fun observeEpisode(episodeId: String): Flow<Podcast.Episode?>
    fun observeChannel(channelId: String): Flow<Podcast?>

    suspend fun refreshChannels()
    suspend fun isSubscribed(): Boolean

    suspend fun loadChannels(): List<Podcast.Episode>?
    suspend fun searchEpisodes(key: String): List<Podcast.Episode>?
    suspend fun loadEpisodes(channelId: String): List<Podcast.Episode>?

    fun observeChannelsResult(): Flow<Result<List<Podcast>>>
}
