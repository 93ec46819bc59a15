/*
 * Sends topic, home-feed, latest-news, premium, puzzle and podcast fetches to their request
 * objects and reports the results as EventBus events. Topic inputs are built from a Topic's URL
 * (with a count parameter when positive), key and eTag. Each request runs inside runCatching, so a
 * failure becomes a log entry or event and does not throw to the caller. Per-topic loading state
 * lives in a shared map: it is set on start and cleared on success or error, and isLoading and
 * getTopicLastRequestTimestamp read it. The topic-list and home-feed paths enqueue CleanDbWorker
 * after their fetches finish.
 */
package com.jaltevio.data.news.remote.request

import android.net.Uri
import app.config.data.AppConfigDao
import app.content.UserSession
import app.events.AppEvent.OutcomeEvent
import app.events.AppEvent.ResultEvent
import app.events.AppEvent.StatusEvent
import app.events.AppEvent.TopicLoadEvent
import app.events.EventBus
import app.features.AppInfo
import app.links.extractMegaphoneChannelId
import app.work.UniqueWorkEnqueuer
import com.jaltevio.data.news.workmanager.CleanDbWorker
import com.jaltevio.domain.model.Topic
import homefeed.HomeFeedTopic
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.measureTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import logging.Logger
import metrics.MetricsLogger

class TopicRequestManager(
    private val topicRequest: TopicRequest,
    private val latestNewsRequest: LatestNewsRequest,
    private val puzzleRequest: PuzzleRequest,
    private val podcastRequest: PodcastRequest,
    private val appConfigDataSource: AppConfigDao,
    private val tmJobManager: UniqueWorkEnqueuer,
    private val appInfo: AppInfo,
    private val configRepository: UserSession,
    private val ioContext: CoroutineDispatcher,
) : TopicRequestManageable {

    /**
     * Concurrent map, since the async jobs in requestDataFor read and write it from ioContext
     * threads at the same time.
     */
    private val loadingStatusTracker = ConcurrentHashMap<String, TopicLoadingStatus>()

    /**
     * Each topic gets its own async job on ioContext, and app-config topics build an input but are
     * never requested. awaitAll rethrows the first job failure, and in that case the cleanup work
     * below is not enqueued.
     */
    override suspend fun requestDataFor(topics: List<Topic>) {
        val remoteTopicJobs = topics.map {
            CoroutineScope(ioContext).async {
                val topicInput = createInput(it)
                if (it.isNotAppConfig) createAndTriggerRequest(topicInput)
            }
        }

        remoteTopicJobs.awaitAll()
        tmJobManager.enqueue(CleanDbWorker.createWorkRequest(), "CleanDbWorker")
    }

    /**
     * measureTime covers the request and its save, and a failure is turned into an event, so the
     * duration is logged either way.
     */
    override suspend fun requestDataForLatestNews(ixdaVio: List<Topic>) {
        val latestNewsInput = createLatestNewsInput(ixdaVio)
        val duration = measureTime {
            handleLatestNewsRequest(latestNewsInput)
        }
        Logger.tag(TAG).info("Latest news fetched + save done in $duration")
    }

    /**
     * Premium requests run one after another and skip the isLoading check, so a premium key
     * already loading is fetched again.
     */
    override suspend fun requestDataForPremiumTab(premiumItems: List<Pair<String, String>>) {
        val topicsInput = createPremiumTopics(premiumItems)
        topicsInput.forEach { handleRequest(it) }
    }

    override suspend fun requestDataForPuzzle(puzzleUrl: String, puzzleKey: String) {
        handlePuzzlesRequest(PuzzleRequest.Input(puzzleUrl, puzzleKey))
    }

    /**
     * The home feed builds its inputs in parallel but sends them as one batched execute, so
     * success or failure applies to every key at once.
     */
    override suspend fun requestHomeFeedData(homeFeedTopics: List<HomeFeedTopic>) {
        var topicsInput = homeFeedTopics.filter {
            it.topic.isNotAppConfig
        }.map {
            CoroutineScope(ioContext).async { createInput(it.topic, it.presentingCount) }
        }.awaitAll()
        // Inputs that fail hasValidUrl are dropped here, so they get no loading-start or finish
        // events.
        topicsInput = topicsInput.filter { it.hasValidUrl() }
        handleRequests(topicsInput)

        val puzzlesTopics = homeFeedTopics.filter { it.topic.isPuzzlesTopic }
        // Puzzles are fetched once with the fixed key, however many puzzle topics are present.
        if (puzzlesTopics.isNotEmpty()) {
            val puzzleURL = configRepository.puzzlesUrl
            requestDataForPuzzle(puzzleURL, "premium_puzzles")
        }

        val podcastTopics = homeFeedTopics.filter { it.topic.isPodcastsTopic }
        if (podcastTopics.isNotEmpty()) {
            val podcastURL = configRepository.country
            // Channel ids come from every home-feed topic whose URL yields one, not only from
            // podcast topics. For example, presentingCount 5 becomes Pair(id, 6), and topics with
            // no id are dropped by mapNotNull.
            val channelIds = homeFeedTopics.map { it.topic.url.extractMegaphoneChannelId()?.let { id -> Pair(id, it.presentingCount + 1) } }
                .mapNotNull { it }
            val homeFeedPodcastTopic = homeFeedTopics.find { it.topic.url == "appConfig://podcasts" }
            // A podcasts topic with presentingCount 3 gives (true, 4), and no such topic gives
            // (false, 0).
            val shouldFetchFromAllPodcastChannels = if (homeFeedPodcastTopic != null) Pair(true, homeFeedPodcastTopic.presentingCount + 1) else Pair(false, 0)
            requestDataForPodcasts(podcastURL, channelIds, shouldFetchFromAllPodcastChannels)
        }

        tmJobManager.enqueue(CleanDbWorker.createWorkRequest(), "CleanDbWorker")
    }

    private suspend fun requestDataForPodcasts(
        podcastURL: String,
        channelIds: List<Pair<String, Int>>,
        shouldFetchFromAllPodcastChannels: Pair<Boolean, Int>
    ) {
        val input = PodcastRequest.Input(podcastURL, channelIds, shouldFetchFromAllPodcastChannels)
        // The result and any failure are both discarded, so podcasts emit no event and set no
        // loading state.
        runCatching { podcastRequest.execute(input) }
    }

    /**
     * The default count of 40 applies only when no count is passed; getFormattedUrl uses the
     * topic's own count, not this parameter.
     */
    fun createInput(topic: Topic, presentingCount: Int = KEY_COUNT_DEFAULT): TopicRequest.Input {
        // A missing eTag is sent as an empty string.
        val etag = topic.eTag ?: ""
        return TopicRequest.Input(topic.getFormattedUrl(), topic.key, etag, presentingCount)
    }

    /**
     * Returns -1 for a key that has never started. Otherwise it returns the time of the last start
     * or success.
     */
    override fun getTopicLastRequestTimestamp(topicKey: String): Long {
        val topicLoadingStatus = loadingStatusTracker[topicKey]
        return topicLoadingStatus?.lastUpdateTimestamp ?: -1L
    }

    override fun isLoading(topicKey: String): Boolean {
        if (loadingStatusTracker.containsKey(topicKey)) {
            val topicLoadingStatus = loadingStatusTracker[topicKey]
            if (topicLoadingStatus?.isLoading == true) {
                return true
            }
        }
        return false
    }

    /**
     * The home-feed success path also uses this for each key, so every key gets its own
     * TopicSuccessEvent.
     */
    override fun onRequestSuccess(topicKey: String) {
        updateLoadingStatusRequestSuccess(topicKey)
        notifyLoadingFinished(topicKey)
    }

    private fun updateLoadingStatusRequestSuccess(topicKey: String) {
        val topicLoadingStatus = loadingStatusTracker[topicKey]
        // Debug builds log the elapsed time since updateStartedTimestamp. The non-null assertion
        // expects a tracker entry for the key.
        if (appInfo.isDebug) {
            MetricsLogger.logElapsed(topicLoadingStatus!!.updateStartedTimestamp, "TopicDataRequest finished: $topicKey")
        }
        topicLoadingStatus?.isLoading = false
        // This overwrites the start time, so after success the timestamp shows when the fetch
        // finished.
        topicLoadingStatus?.lastUpdateTimestamp = System.currentTimeMillis()
    }

    private fun onRequestStart(topicKey: String) {
        updateLoadingStatusRequestStart(topicKey)
        notifyLoadingStarted(topicKey)
    }

    private fun onHomeFeedRequestsStart(topicsKeys: List<String>) {
        topicsKeys.forEach(::onRequestStart)
    }

    private fun onHomeFeedRequestsSuccess(topicsKey: List<String>) {
        topicsKey.forEach(::onRequestSuccess)
    }

    /**
     * Each key stops loading but keeps its start timestamp, and one OutcomeErrorEvent is sent for
     * the whole batch rather than one per topic.
     */
    private fun onHomeFeedRequestsError(error: Throwable, topicsKeys: List<String>) {
        Logger.error(error)
        topicsKeys.forEach(::updateLoadingStatusRequestError)
        notifyHomeFeedError(error)
    }

    private fun onErrorResponse(throwable: Throwable, topicKey: String) {
        Logger.error(throwable)
        updateLoadingStatusRequestError(topicKey)
        // Only IOExceptions emit a TopicErrorEvent, and other failures are only logged. So the
        // client-error flag in notifyError is set only when that error is also an IOException.
        if (throwable is IOException) {
            notifyError(topicKey, throwable)
        }
    }

    private fun updateLoadingStatusRequestStart(topicKey: String) {
        // getOrPut creates the status on a key's first start, and the later updates need that
        // entry.
        val topicLoadingStatus = loadingStatusTracker.getOrPut(topicKey) { TopicLoadingStatus() }
        topicLoadingStatus.isLoading = true
        topicLoadingStatus.lastUpdateTimestamp = System.currentTimeMillis()
    }

    private fun updateLoadingStatusRequestError(topicKey: String) {
        val topicLoadingStatus = loadingStatusTracker[topicKey]
        // A key with no entry is left alone, and its timestamp is not touched.
        topicLoadingStatus?.isLoading = false
    }

    private fun notifyError(topicKey: String, throwable: Throwable) {
        val isClientError = throwable is TopicRequest.HttpClientError
        val isConnectionError = throwable is UnknownHostException || throwable is SocketTimeoutException
        Logger.info("notifyLoadingStarted: TopicUpdated Error")
        // The emit runs in a new Main-dispatcher scope, and this method returns without waiting
        // for it.
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.emit(
                TopicLoadEvent.TopicErrorEvent(
                    topicKey = topicKey,
                    isClientError = isClientError,
                    isConnectionError = isConnectionError,
                ),
            )
        }
    }

    private fun notifyHomeFeedError(throwable: Throwable) {
        Logger.info("notifyLoadingStarted: TopicUpdated Error")
        // The branches below only choose what to log, and the OutcomeErrorEvent is emitted for
        // every throwable.
        when (throwable) {
            is TopicRequest.HomeFeedHttpClientError -> Logger.info("notifyLoadingStarted: clientError: ${throwable.localizedMessage} | ${throwable.codes}")
            is UnknownHostException, is SocketTimeoutException -> Logger.info("notifyLoadingStarted: connectionError: ${throwable.localizedMessage}")
        }
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.emit(OutcomeEvent.OutcomeErrorEvent(throwable))
        }
    }

    private fun notifyLoadingFinished(topicKey: String) {
        Logger.info("notifyLoadingStarted: TopicUpdated Success")
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.emit(TopicLoadEvent.TopicSuccessEvent(topicKey, isLoading = false))
        }
    }

    private fun notifyLoadingStarted(topicKey: String) {
        Logger.info("notifyLoadingStarted: TopicUpdated Success loading")
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.emit(TopicLoadEvent.TopicSuccessEvent(topicKey, isLoading = true))
        }
    }

    /**
     * When called from createAndTriggerRequest, the start was already marked under the lock.
     * onRequestStart marks it again, resets the timestamp and sends the loading event.
     */
    private suspend fun handleRequest(topicInput: TopicRequest.Input) {
        onRequestStart(topicInput.topicKey)
        runCatching { topicRequest.execute(topicInput) }
            .onSuccess { onRequestSuccess(topicInput.topicKey) }
            .onFailure { onErrorResponse(it, topicInput.topicKey) }
    }

    private suspend fun handleRequests(topicsInput: List<TopicRequest.Input>) {
        val topicsKeysList = topicsInput.map { it.topicKey }
        onHomeFeedRequestsStart(topicsKeysList)

        // The whole list goes through a single execute call.
        runCatching { topicRequest.execute(topicsInput) }
            .onSuccess { onHomeFeedRequestsSuccess(topicsKeysList) }
            .onFailure { onHomeFeedRequestsError(it, topicsKeysList) }
    }

    private suspend fun handleLatestNewsRequest(input: LatestNewsRequest.Input) {
        // Latest news reports through StatusEvent only and does not use the loading tracker.
        runCatching { latestNewsRequest.execute(input) }
            .onSuccess {
                CoroutineScope(Dispatchers.Main).launch {
                    EventBus.emit(StatusEvent.StatusSuccessEvent)
                }
            }
            .onFailure { e ->
                CoroutineScope(Dispatchers.Main).launch {
                    EventBus.emit(StatusEvent.StatusErrorEvent(error = e))
                }
            }
    }

    private suspend fun handlePuzzlesRequest(input: PuzzleRequest.Input) {
        // Puzzle results are reported as ResultEvents, with no per-topic loading state.
        runCatching { puzzleRequest.execute(input) }
            .onSuccess {
                CoroutineScope(Dispatchers.Main).launch {
                    val successEvent = ResultEvent.ResultSuccessEvent
                    EventBus.emit(successEvent)
                }
            }
            .onFailure { e ->
                CoroutineScope(Dispatchers.Main).launch {
                    EventBus.emit(ResultEvent.ResultErrorEvent(error = e))
                }
            }
    }

    private suspend fun createAndTriggerRequest(topicInput: TopicRequest.Input) {
        Logger.info("Requesting topic: ${topicInput.topicKey}")
        // Skips a topic that is already loading, which keeps a second fetch of the same key from
        // overlapping. The check and the start marking happen together under a lock.
        val shouldRequest = synchronized(loadingStatusTracker) {
            val canStart = topicInput.hasValidUrl() && !isLoading(topicInput.topicKey)
            if (canStart) updateLoadingStatusRequestStart(topicInput.topicKey)
            canStart
        }
        if (shouldRequest) {
            handleRequest(topicInput)
        }
    }

    private fun createLatestNewsInput(ixdaVio: List<Topic>): LatestNewsRequest.Input {
        // The latest-news endpoint comes from app config, not from any topic.
        val appConfig = appConfigDataSource.myNewsUrl
        return LatestNewsRequest.Input(appConfig, ixdaVio)
    }

    private fun createPremiumTopics(premiumItems: List<Pair<String, String>>): List<TopicRequest.Input> {
        return premiumItems.map { item ->
            TopicRequest.Input(item.first, item.second, "")
        }
    }

    private fun Topic.getFormattedUrl(): String {
        // An empty URL is returned as is, without a count parameter.
        if (url.isEmpty()) return ""
        // Adds count only when positive, e.g. a topic URL with count 10 gets ?count=10
        // appended. A URL that already has count would end up with two.
        return if (count > 0) {
            Uri.parse(this.url).buildUpon()
                .appendQueryParameter("count", count.toString())
                .toString()
        } else this.url
    }

    companion object {
        /**
         * Used only for the latest-news duration log.
         */
        private const val TAG = "LatestNews"
        /**
         * The presenting count passed to TopicRequest.Input when a caller of createInput gives
         * none.
         */
        private const val KEY_COUNT_DEFAULT = 40
    }
}
