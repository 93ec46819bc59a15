/*
 * Serves the latest-news article list and refreshes it from the network when the last refresh is
 * missing or older than intervalMillis. observeArticles starts from the repository's stored
 * articles. On each repository emission it waits for any running sync, checks staleness and, if
 * stale, emits a freshly fetched list instead. Every remote fetch goes through
 * getRemoteLatestNews, which shares one Deferred in latestSyncJob, so the flow and refreshFeed
 * await the same request. A successful fetch maps the DTOs for display, then saves the topic and
 * caches article ids in parallel on the injected scope, and waits for both before returning.
 */
package app.domains

import app.content.ArticleFeed
import app.content.ArticleJsonStore
import app.content.ArticleRepository
import app.content.intervalMillis
import app.content.TopicProgressStore
import app.feed.model.LatestNewsTopic
import app.network.NetworkMonitor
import app.news.mapping.createMapper
import mapper.NewsMapper
import app.podcast.PodcastUpdateStore
import app.config.data.AppConfigDao
import app.subscription.AppConfig
import articles.toArticleUi
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.data.news.remote.model.ArticleResponseDto
import com.jaltevio.data.news.remote.model.LatestTopicResponseDto
import com.jaltevio.data.news.remote.request.LatestNewsRequestBody
import com.jaltevio.domain.api.model.NewsApiException
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import logging.Logger
import result.Failure
import result.Result
import result.Success
import result.map
import app.belveria.TopicDao

class LatestNewsAccessor(
    private val newsApi: NewsApi,
    private val updatesDataSource: PodcastUpdateStore,
    private val appConfigDataSource: AppConfigDao,
    private val topicDataSource: TopicDao,
    private val flavorConfiguration: AppConfig,
    private val userFollowedTopicsRepository: TopicProgressStore,
    private val mantisRepository: ArticleJsonStore,
    private val networkMonitor: NetworkMonitor,
    articleRepository: ArticleRepository,
    private val dispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope
) : ArticleFeed {

    /**
     * Holds the most recent sync. It is replaced on each new sync and never cleared, so a finished
     * job stays here and join or await on it returns at once.
     */
    private var latestSyncJob: Deferred<Result<List<ArticleUi>, Throwable>>? = null
    private val latestNewsFlow: Flow<List<ArticleUi>> = articleRepository.observeArticles()
        .flatMapLatest { upstream ->
            flow {
                var articles = upstream

                // Let a sync that is already running finish before checking staleness.
                latestSyncJob?.join()
                val isStale = isFeedStale
                Logger.tagged("LatestNews").info("Latest News Feed isStale: $isStale")
                if (isStale) {
                    val sessionResults = getRemoteLatestNews()
                    if (sessionResults is Success) {
                        articles = sessionResults.value
                    } else {
                        // The cast holds because fetchLatestNews builds only NewsApiException
                        // failures. An exception thrown inside it surfaces from await rather than
                        // as a Failure.
                        val error = (sessionResults as Failure).error as NewsApiException
                        // A cancelled sync keeps the stored articles.
                        if (error.cause !is CancellationException) {
                            // Any other failure, such as an offline or HTTP error, is rethrown to
                            // the collector and ends this flow.
                            throw error
                        }
                    }
                }

                emit(articles)
            }
        }

    /** A sync is running (the screen starts none of its own meanwhile). */
    override val isRefreshing: Boolean get() = latestSyncJob?.isActive == true

    /**
     * A lastRefresh of zero or below counts as never refreshed. For example, with intervalMillis
     * at 600000, a refresh 700000 ms ago is stale, while one 500000 ms ago (or exactly 600000) is
     * not.
     */
    private val isFeedStale: Boolean get() {
        val lastUpdateTimestamp = updatesDataSource.lastRefresh
        return (lastUpdateTimestamp <= 0L)
                || (System.currentTimeMillis() - lastUpdateTimestamp) > intervalMillis
    }

    /**
     * With no stored topic, the offset falls back to an empty string and the offset list to an
     * empty list; the ad ids always come from the config store.
     */
    override val feedState: LatestNewsTopic get() {
        val paginationDbo = topicDataSource.latestTopic
        val swgAdId = appConfigDataSource.adId
        val perfAdId = appConfigDataSource.videoAdId
        return LatestNewsTopic(
            currentOffset = paginationDbo?.paginationOffset ?: "",
            allOffsets = paginationDbo?.allPaginationOffsets ?: emptyList(),
            adId = swgAdId,
            videoAdId = perfAdId
        )
    }

    override fun observeArticles(): Flow<List<ArticleUi>> = latestNewsFlow

    /**
     * map { } discards the article list and keeps only success or failure.
     */
    override suspend fun refreshFeed(): Result<Unit, Throwable> =
        getRemoteLatestNews().map { }

    private suspend fun getRemoteLatestNews(): Result<List<ArticleUi>, Throwable> {
        // Only one sync runs at a time: a new request while one is running awaits that sync's
        // result instead of starting its own.
        val running = latestSyncJob
        // A caller arriving during a sync gets that sync's result, including its failure.
        if (running != null && running.isActive) {
            return running.await()
        }

        // The job runs in the injected scope rather than the caller's, so it outlives a cancelled
        // caller and later callers can still await it.
        val sync = scope.async { fetchLatestNews() }
        latestSyncJob = sync

        return sync.await()
    }

    private suspend fun fetchLatestNews(): Result<List<ArticleUi>, NewsApiException> {
        if (!networkMonitor.isOnline()){
            val failure = NewsApiException(
                message = "Sync didn't start: No Internet Connection",
                type = NewsApiException.NewsApiErrorType.OfflineRequest
            )
            return Failure(failure)
        }
        // With no followed topics, no request is made and an empty list is returned, which the
        // flow emits in place of stored articles.
        val followedTopics: List<Topic> = userFollowedTopicsRepository.getIxdaVio().filterNotNull()
        if (followedTopics.isEmpty()) {
            return Success(emptyList())
        }
        val topicsRequest = LatestNewsRequestBody(
            urls = followedTopics.map { it.url }
        )
        val appEnvironment = appConfigDataSource.myNewsUrl

        return withContext(dispatcher) {
            // Only IOException is turned into a Failure; any other exception from the call
            // propagates through await.
            val response = try {
                newsApi.getLatestNews(
                    url = appEnvironment,
                    body = topicsRequest
                )
            } catch (e: IOException) {
                val failure = NewsApiException(
                    message = e.message ?: "Sync failed: request did not complete",
                    type = NewsApiException.NewsApiErrorType.OfflineRequest
                )
                return@withContext Failure(failure)
            }
            val responseBody = response.body()
            // A non-2xx status or a missing body becomes an Http failure carrying the status code
            // and message.
            if (!response.isSuccessful || responseBody == null) {
                val failure = NewsApiException(
                    message = response.message(),
                    type = NewsApiException.NewsApiErrorType.Http(
                        httpCode = response.code(),
                        bodyMessage = response.message()
                    )
                )
                return@withContext Failure(failure)
            }
            val articles = mapToArticleUi(responseBody.articles)
            // Both jobs run concurrently on dispatcher, and the result is returned only after the
            // database save and id caching have both finished.
            listOf(
                saveArticlesToDatabase(responseBody),
                requestMantisData(responseBody),
            ).joinAll()

            return@withContext Success(articles)
        }
    }

    private fun mapToArticleUi(articleDtos: List<ArticleResponseDto>): List<ArticleUi> {
        val mapper = createMapper(
            flavorConfiguration.publicationName,
            appConfigDataSource.isPodcastTabEnabled,
            flavorConfiguration.isCommentsEnabled
        )
        // The mapper may return null for a DTO, which drops it: 5 DTOs with one rejected yield 4
        // articles, all tagged "latestNewsTopic" and not saved.
        return articleDtos.mapNotNull(mapper).map {
            it.toArticleUi(topicKey = "latestNewsTopic", isSaved = false)
        }
    }

    private fun saveArticlesToDatabase(response: LatestTopicResponseDto) = scope.launch(dispatcher) {
        val startMark = TimeSource.Monotonic.markNow()
        val topicDbo = NewsMapper.toDbo(
            dto = response,
            baseUrl = flavorConfiguration.publicationName,
            customData = appConfigDataSource.isPodcastTabEnabled,
            isCommentEnable = flavorConfiguration.isCommentsEnabled
        )
        // This key matches the topicKey given to the mapped ArticleUi items.
        topicDbo.key = "latestNewsTopic"
        topicDataSource.saveLatestTopic(topicDbo)
        val time = startMark.elapsedNow()
        Logger.tagged("LatestNews").info("LatestNews feed saved into DB in $time")
    }

    private fun requestMantisData(response: LatestTopicResponseDto) = scope.launch(dispatcher) {
        // The ids come from every article in the response, including any the UI mapper dropped.
        val articleIds = response.articles.map { it.data.id.toString() }
        mantisRepository.cacheArticles(articleIds)
    }
}
