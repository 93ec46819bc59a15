package app.domains

import app.config.data.AppConfigDao
import app.content.PodcastRepository
import app.logging.FeatureToggle
import app.news.mapping.PodcastMapper
import app.podcast.PodcastUpdateStore
import app.util.ttlMillis
import com.jaltevio.data.news.remote.NewsApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import podcast.dao.EpisodeMapper
import podcast.dao.PodcastDao
import podcast.dao.toSummaries
import podcast.dao.toSummary
import podcast2.Podcast

class PodcastAccessor(
    private val newsApi: NewsApi,
    private val podcastDataSource: PodcastDao,
    private val updatesDataSource: PodcastUpdateStore,
    private val appConfigDao: AppConfigDao,
    private val networkChecker: FeatureToggle,
    private val ioDispatcher: CoroutineDispatcher,
) : PodcastRepository {
    private val podcasts: Flow<List<Podcast>> = podcastDataSource.podcasts
        .map { list -> list.toSummaries() }
        .flowOn(ioDispatcher)

    /**
     * Each collector runs the sync check on its own, since the flow is cold and not shared.
     */
    private val podcastsResult: Flow<Result<List<Podcast>>> = podcasts
        .map { list ->
            when {
                // A fresh cache emits the stored list untouched; only an expired cache triggers a
                // network sync per emission.
                !isCacheExpired -> Result.success(list)
                // A successful sync upserts into the DAO, which makes the source flow emit again;
                // that new emission then passes the TTL check and yields fresh data.
                !synchronizePodcasts() -> Result.failure(
                    Exception("Failed to synchronize the podcasts!")
                )

                else -> Result.success(list)
            }
        }
        .flowOn(ioDispatcher)

    override fun observeChannels(): Flow<List<Podcast>> = podcasts

    override suspend fun getAllPodcastsEpisodes(): List<Podcast.Episode> =
        podcastDataSource.getAllEpisodes().map { EpisodeMapper.toEpisode(it) }

    override suspend fun getPodcastEpisodesById(key: String): List<Podcast.Episode> =
        podcastDataSource.getEpisodesById(key)
            .map { episode -> EpisodeMapper.toEpisode(episode) }

    override suspend fun getPodcastEpisodesByChannelId(channelId: String): List<Podcast.Episode> =
        podcastDataSource.getEpisodesByChannelId(channelId).map { EpisodeMapper.toEpisode(it) }

    override suspend fun refreshChannels() {
        // The sync result is ignored here; a failure leaves the cache expired for the next call.
        if (isCacheExpired) {
            synchronizePodcasts()
        }
    }

    /**
     * Observes the channels result, synchronizing the data first when the cache TTL is expired
     * */
    override fun observeChannelsResult(): Flow<Result<List<Podcast>>> = podcastsResult

    override fun getLocalPodcast(channelId: String): Flow<Podcast> =
        podcastDataSource.observePodcastByChannelId(channelId)
            .map { podcast -> podcast.toSummary() }
            .flowOn(ioDispatcher)

    override fun getLocalPodcastEpisode(episodeId: String): Flow<Podcast.Episode> =
        podcastDataSource.observeEpisode(episodeId)
            .map { episode -> EpisodeMapper.toEpisode(episode) }
            .flowOn(ioDispatcher)

    /**
     * Fetches the podcasts data, stores it and records the update. Returns false when the
     * network checker reports no connection or the request fails.
     */
    override suspend fun synchronizePodcasts(): Boolean = withContext(ioDispatcher) {
        // No request is made while the toggle is off, and the update time stays unchanged.
        if (!networkChecker.isEnabled) return@withContext false

        val podcastDto =
            runCatching { newsApi.getPodcast(appConfigDao.podcastUrl) }.getOrElse {
                    error ->
                l80.a_2.a.c(error)
                return@withContext false
            }

        // Ordering matters: the last-update time is written only after the upsert, so a failed
        // mapping or write leaves the cache counted as expired and the next call retries.
        val podcastDbo = PodcastMapper.toPodcastDbo(podcastDto)
        podcastDataSource.upsertPodcast(podcastDbo)
        updatesDataSource.updatePodcastLastUpdateDate()

        return@withContext true
    }

    /**
     * Never updated or cache TTL expired
     */
    private val isCacheExpired: Boolean
        get() = lastUpdateTime <= 0L ||
            System.currentTimeMillis() - lastUpdateTime > ttlMillis

    val lastUpdateTime: Long get() = updatesDataSource.lastUpdate
}
