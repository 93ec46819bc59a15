/*
 * Declares the storage contract for podcasts and their episodes: suspend reads that return lists
 * once, flows that emit again as stored data changes, and a suspend upsert that writes a podcast.
 */
package podcast.dao

import com.jaltevio.data.news.db.podcast.EpisodeDbo
import com.jaltevio.data.news.db.podcast.PodcastDataDbo
import com.jaltevio.data.news.db.podcast.PodcastDbo
import kotlinx.coroutines.flow.Flow

interface PodcastDao {
    val podcasts: Flow<List<PodcastDataDbo>>
    suspend fun getAllEpisodes(): List<EpisodeDbo>
    suspend fun getEpisodesById(key: String): List<EpisodeDbo>
    suspend fun getEpisodesByChannelId(channelId: String): List<EpisodeDbo>
    fun observePodcastByChannelId(channelId: String): Flow<PodcastDataDbo>
    fun observeEpisode(episodeId: String): Flow<EpisodeDbo>
    suspend fun upsertPodcast(podcastDbo: PodcastDbo)
}
