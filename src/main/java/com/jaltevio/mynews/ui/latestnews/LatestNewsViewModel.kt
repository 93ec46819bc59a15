/*
 * Drives the latest-news screen by turning the user's login and followed-topic state into a single
 * UI state flow, and screen actions into one-off events. For a logged-in user with topics, the
 * article stream is combined with the ad state and connectivity. Each emission builds feed items,
 * fills ad placeholders either directly or from a pool of prefetched ad views, and starts a
 * comment-count sync that patches the published content afterwards. Subscription status drives the
 * ad state, and subscribing cancels prefetching and destroys existing ads. Actions enter through
 * dispatchUserIntent, and onCleared releases the prefetch job and the ads.
 */
package com.jaltevio.mynews.ui.latestnews

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ads.Ad
import ads2.AdvertRepository
import auth.RegistrationState
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.api.model.NewsApiException
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.mynews.ui.root.MyNewsEntryPoint
import comments2.CommentAccessorContract
import app.content.ArticleFeed
import app.content.TopicSettings
import app.content.TopicProgressStore
import app.content.TopicRepository
import app.content.UserSession
import app.features.DeviceLayout
import article.ArticleCallback
import app.article.ui.HomeFeedItem
import app.article.ui.HomeFeedItem.Companion.getArticleTitles
import app.article.ui.ArticleAction2 as TeaserArticleClick
import app.article.ui.buildForFlavor
import app.subscription.AppConfig
import coroutines.mutableStateIn
import testing.idling.asyncWithIdlingResource
import testing.idling.launchWithIdlingResource
import javax.inject.Provider
import java.net.URL
import java.util.Collections
import java.util.LinkedList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import auth3.AuthManager
import app.article.mapping.ArticleMapper
import app.network.NetworkMonitor
import result.Failure
import result.Success
import ads.ozone.MpuConfigCycler
import placeholders.mapPlaceholders
import savedarticles.SavedArticlesDao
import app.comment.model.BulkCommentCountItem
import app.comment.model.SiteConfigs
import app.comment.model.SiteInfo
import app.subscription4.SubscriptionManager

class LatestNewsViewModel(
    private val flavorConfig: AppConfig,
    private val subscriptionRepository: SubscriptionManager,
    private val latestNewsRepository: ArticleFeed,
    private val deviceConfig: DeviceLayout,
    private val configRepository: UserSession,
    private val topicRepository: TopicRepository,
    private val userFollowedTopicsRepository: TopicProgressStore,
    private val commentRepository: CommentAccessorContract,
    private val ifpRepository: TopicSettings,
    private val loginRepository: AuthManager,
    private val savedArticlesRepository: SavedArticlesDao,
    private val analyticsTracker: LatestNewsDelegate,
    private val engagementTracker: ArticleCallback,
    private val advertsRepository: Provider<AdvertRepository>,
    private val networkMonitor: NetworkMonitor,
    private val dispatcherDefault: CoroutineDispatcher,
    private val dispatcherMain: CoroutineDispatcher,
    private val ozoneConfigIdProvider: MpuConfigCycler,
    private val idlingResource: MyNewsEntryPoint,
) : ViewModel() {

    /**
     * Mirrors the latest value of adsStateFlow so that pause, resume and destroy calls can reach
     * the current ads outside a flow. Every place that changes adsStateFlow also writes this
     * field.
     */
    private var adsState: LatestNewsAdsState? = null

    /**
     * Holds the only running prefetch. Starting a new prefetch, subscribing and onCleared all
     * cancel it first.
     */
    private var prefetchJob: Job? = null

    /**
     * Rebuilds the ad state on each subscription change. When the user becomes subscribed, the
     * running prefetch is cancelled and the old ads are destroyed before the ad-free state
     * replaces them. Prefetching is only enabled for non-subscribers on a debug build. The result
     * is held as a mutable state flow, so prefetching can later update it in place.
     */
    private val adsStateFlow: MutableStateFlow<LatestNewsAdsState> =
        subscriptionRepository.observeStatus()
            .flatMapLatest { isSubscribed ->
                if (isSubscribed) {
                    prefetchJob?.cancel()
                    adsState?.destroyAds()
                }
                LatestNewsAdsState(
                    adsEnabled = !isSubscribed,
                    adsPrefetchEnabled = !isSubscribed && configRepository.isDebugBuild,
                    adsPrebidConfig = if (!isSubscribed) createPrebidConfig() else null,
                ).also {
                    adsState = it
                }.let { flowOf(it) }
            }
            .mutableStateIn(viewModelScope, LatestNewsAdsState())

    /**
     * Starts as Loading until the login chain in init emits its first state.
     */
    private val newsUiStateFlow: MutableStateFlow<LatestNewsUiState> =
        MutableStateFlow(LatestNewsUiState.Loading)

    init {
        // flatMapLatest drops the previous inner flow whenever the user info or the topic list
        // changes, so only the current login and topic combination feeds the screen.
        viewModelScope.launch {
            loginRepository.userInfoFlow
                .flatMapLatest {
                    when (it.registrationState) {
                        RegistrationState.Unregistered, RegistrationState.Registered ->
                            flowOf(LatestNewsUiState.NotLoggedIn)

                        RegistrationState.LoggedIn ->
                            userFollowedTopicsRepository.observeTopics()
                                .flatMapLatest { selectedTopics ->
                                    if (selectedTopics.isNullOrEmpty()) {
                                        flowOf(LatestNewsUiState.LoggedInNoSelectedTopic)
                                    } else {
                                        val newsFeedFlow = buildNewsFeedFlow()
                                        // The feed flow is built before the refresh is started.
                                        // The refresh is skipped if the repository already reports
                                        // one in progress, which avoids a second request when
                                        // topics change mid-refresh.
                                        if (!latestNewsRepository.isRefreshing) {
                                            refreshNewsFeed()
                                        }
                                        newsFeedFlow
                                    }
                                }
                    }
                }
                .catch { emit(LatestNewsUiState.Exception(it)) }
                .flowOn(dispatcherDefault)
                .collect(newsUiStateFlow)
        }
    }

    val uiState: StateFlow<LatestNewsUiState> = newsUiStateFlow.asStateFlow()

    private val uiEventChannel = MutableSharedFlow<LatestNewsEvent>()
    val uiEventFlow: SharedFlow<LatestNewsEvent> = uiEventChannel.asSharedFlow()

    /**
     * Null whenever the screen is not showing Content, for example while loading or after an
     * error. Callers use this to ignore actions that need loaded teasers.
     */
    private val loadedStateValue: LatestNewsUiState.Content?
        get() = newsUiStateFlow.value as? LatestNewsUiState.Content

    /**
     * Returns a prebid config only when the user is logged in and the cycler has a non-empty id.
     * The origin is an https URL built from the configured domain with an empty path.
     */
    private fun createPrebidConfig(): AdvertData.PrebidConfig? {
        val customTargetingId = ozoneConfigIdProvider.currentConfigId()
            .takeIf { configRepository.isLoggedIn && !it.isNullOrEmpty() }
        return customTargetingId?.let {
            val domainOrigin = URL("https", configRepository.domain, "").toString()
            AdvertData.PrebidConfig(it, domainOrigin)
        }
    }

    private fun buildNewsFeedFlow(): Flow<LatestNewsUiState> =
        combine(
            latestNewsRepository.observeArticles(),
            adsStateFlow,
            networkMonitor.online,
            ::asLatestNewsUiState,
        )
            .flowOn(dispatcherDefault)

    /**
     * A paywall is shown only when all three hold: the user is not subscribed, the article needs a
     * subscription, and the flavor has offline enabled.
     */
    private fun shouldShowPaywall(isArticleSubscriptionRequired: Boolean) =
        !subscriptionRepository.isSubscribed() && isArticleSubscriptionRequired && flavorConfig.isOfflineEnabled

    /**
     * Patches comment counts onto article items by container id. For example, with siteUuid "s1"
     * and article id 42, the lookup key is "s1-prod-42", which matches the key built in
     * startSyncArticlesCommentsCount. Items without a matching count are left unchanged. An empty
     * response returns the input list as is.
     */
    private fun applyGalverenCounts(items: List<HomeFeedItem>, galverenConfig: SiteInfo, responseList: List<BulkCommentCountItem>): List<HomeFeedItem> {
        if (responseList.isEmpty()) return items
        val map = responseList.associate { it.containerId to it.commentCount }
        return items.map { item ->
            if (item is HomeFeedItem.ArticleItem) {
                val a = item.articleUi
                val c = map["${galverenConfig.siteUuid}-prod-${a.articleId}"]
                if (c != null) item.copy(articleUi = a.copy(commentsCount = c)) else item
            } else {
                item
            }
        }
    }

    /**
     * Decides how advert placeholders are filled for one combine emission. When ads are off or the
     * list is empty, the items come back unchanged. Without prefetching, every placeholder gets a
     * fresh advert definition. With prefetching, placeholders are filled only from already
     * prefetched views.
     */
    private fun applyAdsPlacement(
        homeFeedItems: List<HomeFeedItem>,
        adsState: LatestNewsAdsState,
        isOnline: Boolean
    ): List<HomeFeedItem> {

        // Shared by every advert created in one call, so successive adverts get positions 0, 1, 2
        // in the order mapPlaceholders invokes the lambda.
        var adPosition = 0
        val adsTheme = flavorConfig.subscription

        fun insertAdverts(
            adUnitId: String,
            adPrebidConfig: AdvertData.PrebidConfig?
        ) = homeFeedItems.mapPlaceholders {
            HomeFeedItem.AdvertItem(
                advertData = AdvertData(
                    adUnitId = adUnitId,
                    adType = Ad.TeaserMpuAd(adPosition++, configRepository.domain),
                    prebidConfig = adPrebidConfig
                ),
                theme = adsTheme
            )
        }.also {
            // The cycler advances once per insertAdverts call, not once per advert.
            ozoneConfigIdProvider.advance()
        }

        fun pollPlaceholder(
            queue: LinkedList<HomeFeedItem.MpuAdvertItem>,
            placeholder: HomeFeedItem.AdvertPlaceholderItem
        ): HomeFeedItem {
            // When the queue runs out, the original placeholder is kept. Callers only use this
            // after checking that there are enough ads.
            return queue.poll() ?: placeholder
        }

        if (homeFeedItems.isEmpty() || !adsState.adsEnabled) return homeFeedItems

        val adUnitId = latestNewsRepository.feedState.adId

        if (!adsState.adsPrefetchEnabled) return insertAdverts(adUnitId, adsState.adsPrebidConfig)

        // Counts only placeholders, which are the slots that ads will fill.
        val requiredAdsCount = homeFeedItems.count { it is HomeFeedItem.AdvertPlaceholderItem }

        return when {
            // While a prefetch is running, the items are returned unchanged, so repeated emissions
            // cannot start duplicate prefetches.
            requiredAdsCount == 0 || adsState.isAdPrefetchingOngoing -> homeFeedItems
            // Example: with 3 placeholders and 5 prefetched views, the first 3 views fill the
            // placeholders in order and the other 2 stay in the pool.
            adsState.prefetchedAdTeasers.size >= requiredAdsCount -> {
                val ads = LinkedList(adsState.prefetchedAdTeasers.take(requiredAdsCount))
                homeFeedItems.mapPlaceholders { pollPlaceholder(ads, it) }
            }
            // Example: with 3 placeholders and 2 prefetched views, a prefetch for the 1 missing
            // view is started and the items are shown without ads. When the prefetch finishes, it
            // updates adsStateFlow, combine emits again, and the previous branch fills the slots.
            isOnline -> {
                prefetchAdvertsAsync(requiredAdsCount, adUnitId)
                homeFeedItems
            }
            else -> homeFeedItems
        }
    }

    /**
     * Builds the feed for one emission: plain items first, then ad placement, then an asynchronous
     * comment-count sync for the same articles.
     */
    private fun buildItemsWithAds(
        articles: List<ArticleUi>,
        adsState: LatestNewsAdsState,
        isOnline: Boolean
    ): List<HomeFeedItem> {

        val isAdsFree = !adsState.adsEnabled

        val itemsWithoutAds = articles.buildForFlavor(
            flavorConfig,
            deviceConfig,
            isAdsFree,
            ifpRepository.isEditing(),
            false,
            null,
            theme = flavorConfig.subscription
        )
        val itemsWithAds = applyAdsPlacement(
            homeFeedItems = itemsWithoutAds,
            adsState = adsState,
            isOnline = isOnline,
        )

        // Runs after the items are returned, so counts arrive later as a separate update to
        // newsUiStateFlow.
        startSyncArticlesCommentsCount(articles)

        return itemsWithAds
    }

    /**
     * Used as the combine transform. The item building runs on the default dispatcher through an
     * idling-resource-aware async, and the result is awaited.
     */
    private suspend fun asLatestNewsUiState(
        articles: List<ArticleUi>,
        adsState: LatestNewsAdsState,
        isOnline: Boolean,
    ): LatestNewsUiState = viewModelScope.asyncWithIdlingResource(idlingResource, dispatcherDefault) {
        LatestNewsUiState.Content(
            teasers = buildItemsWithAds(
                articles = articles,
                adsState = adsState,
                isOnline = isOnline,
            )
        )
    }.await()

    /**
     * The DAO call is wrapped in runCatching, so a failed insert is swallowed. Tracking and the
     * snackbar happen only on success.
     */
    private fun addToSavedArticles(article: ArticleUi) {
        viewModelScope.launch(dispatcherDefault) {
            runCatching { savedArticlesRepository.insertAll(listOf(article.articleId), loginRepository.userInfoFlow.value.uid) }
                .onSuccess {
                    analyticsTracker.trackScreenClosed()
                    engagementTracker.onArticleSelected(article)
                    sendUiEvent(LatestNewsEvent.ShowSavedArticleSnackbar(showSavedArticle = true))
                }
        }
    }

    /**
     * Mirrors addToSavedArticles for removal. A failure sends no event.
     */
    private fun removeFromSavedArticles(article: ArticleUi) {
        viewModelScope.launch(dispatcherDefault) {
            runCatching { savedArticlesRepository.removeSavedArticles(listOf(article.articleId), loginRepository.userInfoFlow.value.uid) }
                .onSuccess {
                    analyticsTracker.trackScreenRefreshed()
                    sendUiEvent(LatestNewsEvent.ShowSavedArticleSnackbar(showSavedArticle = false))
                }
        }
    }

    /**
     * Fetches only the views still missing. For example, if 4 slots are needed and 1 view is
     * already pooled, 3 are fetched with positions 1, 2 and 3. It returns early for a zero count,
     * an empty ad unit path, or a pool that is already large enough.
     */
    private fun prefetchAdvertsAsync(requiredAdsCount: Int, adUnitPath: String) {
        if (requiredAdsCount <= 0 || adUnitPath.isEmpty()) return
        val state = adsStateFlow.value
        val toPrefetch = requiredAdsCount - state.prefetchedAdTeasers.size
        if (toPrefetch <= 0) return
        prefetchJob?.cancel()
        adsStateFlow.update {
            // Marking the prefetch as ongoing also reaches combine, where applyAdsPlacement then
            // leaves the items unchanged until the prefetch finishes.
            it.copy(isAdPrefetchingOngoing = true, adsPrefetchFinished = false).also { updated -> adsState = updated }
        }
        prefetchJob = viewModelScope.launch {
            val domain = configRepository.domain
            // A synchronized map keyed by position, so concurrent fetches can write safely and the
            // values come out in position order regardless of which fetch finishes first.
            val ads = sortedMapOf<Int, HomeFeedItem.MpuAdvertItem>().let {
                Collections.synchronizedSortedMap(it)
            }
            // At most 5 fetches run at once. The permit is released in finally, so a failed or
            // cancelled fetch does not keep its slot.
            val semaphore = Semaphore(5)
            val jobs = mutableListOf<Job>()
            withContext(dispatcherMain) {
                repeat(toPrefetch) { index ->
                    jobs += launch {
                        semaphore.acquire()
                        try {
                            // Uses the pool size captured before the launch, so new positions
                            // continue after the existing views.
                            val position = index + state.prefetchedAdTeasers.size
                            val adData = AdvertData(
                                adUnitId = adUnitPath,
                                adType = Ad.TeaserMpuAd(position, domain),
                                prebidConfig = adsStateFlow.value.adsPrebidConfig,
                            )
                            val result = advertsRepository.get().fetchAdvert(adData)
                            // Non-Success results are skipped, so the pool can grow by fewer views
                            // than requested.
                            if (result is Success) {
                                result.value.run {
                                    // Each fetched view is paused as soon as it is stored in the
                                    // pool.
                                    pause()
                                    ads[position] = HomeFeedItem.MpuAdvertItem(
                                        adView = this,
                                        theme = flavorConfig.subscription
                                    )
                                }
                            }
                        } finally {
                            semaphore.release()
                        }
                    }
                }
            }
            // withContext only returns once every job launched inside it has completed
            joinAll()
            // The cycler advances once per prefetch batch, after all fetches have ended.
            ozoneConfigIdProvider.advance()
            // Appends the new views to any views already pooled and clears the ongoing flag. The
            // flow update causes placement to run again.
            adsStateFlow.update {
                it.copy(
                    isAdPrefetchingOngoing = false,
                    adsPrefetchFinished = true,
                    prefetchedAdTeasers = it.prefetchedAdTeasers + ads.values,
                ).also { updated -> adsState = updated }
            }
        }
    }

    /**
     * When clearContent is false and teasers are already showing, they are kept and only flagged
     * as loading. Otherwise the screen drops back to Loading.
     */
    fun refreshNewsFeed(clearContent: Boolean = false) {
        viewModelScope.launchWithIdlingResource(idlingResource, dispatcherDefault) {
            newsUiStateFlow.update {
                if (!clearContent && it is LatestNewsUiState.Content && it.teasers.isNotEmpty())
                    it.copy(isLoading = true, exception = null)
                else LatestNewsUiState.Loading
            }

            // A success changes nothing here, because the new articles arrive through
            // observeArticles in the combined flow.
            when (val result = latestNewsRepository.refreshFeed()) {
                is Failure -> newsUiStateFlow.update {
                    // If content is showing, the teasers are kept and the error is attached to
                    // them. Otherwise the whole screen becomes an Exception state.
                    when (it) {
                        is LatestNewsUiState.Content ->
                            it.copy(isLoading = false, exception = result.error as NewsApiException)
                        else -> LatestNewsUiState.Exception(result.error)
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Runs only when a trial is active and there are articles. The site is taken from the first
     * article whose online URL host is found in the site table. If no article matches, nothing is
     * requested.
     */
    private fun startSyncArticlesCommentsCount(articles: List<ArticleUi>) {
        if (!configRepository.isTrialActive || articles.isEmpty()) return

        viewModelScope.launch(dispatcherDefault) {
            val site = articles.firstNotNullOfOrNull { article ->
                article.onlineContentUrl.takeIf { !it.isNullOrEmpty() }?.let { Uri.parse(it).host }
                    ?.let { SiteConfigs.siteInfoByHost()[it] }
            } ?: return@launch

            // Only comment-enabled articles are sent, keyed the same way applyGalverenCounts looks
            // them up.
            val commentEnabledArticles = articles.filter { it.commentsEnabled }
            val container = commentEnabledArticles.associateBy { "${site.siteUuid}-prod-${it.articleId}" }

            runCatching { commentRepository.mapArticlesToContainers(site, container) }
                .onSuccess { counts ->
                    loadedStateValue?.let { state ->
                        val updated = applyGalverenCounts(state.teasers, site, counts)
                        newsUiStateFlow.update { state.copy(teasers = updated) }
                    }
                }
        }
    }

    /**
     * Emitting in a new coroutine keeps callers non-suspending. The shared flow has no replay, so
     * an event emitted with no collector is lost.
     */
    private fun sendUiEvent(event: LatestNewsEvent) {
        viewModelScope.launch { uiEventChannel.emit(event) }
    }

    /**
     * The checks run in order: a logged-out user gets the login dialog, a logged-in user without
     * SSO gets the unverified dialog, and only then does editing open.
     */
    private fun handleLoginCheck() {
        when {
            !loginRepository.isLoggedIn -> sendUiEvent(LatestNewsEvent.ShowLoginDialog(SsoEventOrigin.LatestNews(Trigger.Screen)))
            !loginRepository.isSsoEnabled -> sendUiEvent(LatestNewsEvent.ShowUnVerifyDialog(loginRepository.providerName))
            else -> sendUiEvent(LatestNewsEvent.OpenEdit)
        }
    }

    private fun onAdFreeClicked() {
        sendUiEvent(LatestNewsEvent.OpenSubscription(trigger = SubscriptionTrigger.AD_FREE))
    }

    /**
     * The tracking call runs even when the user is logged out. In that case nothing is saved or
     * removed.
     */
    private fun onSaveClicked(teaser: TeaserArticleClick) {
        analyticsTracker.trackScreenOpened()
        if (loginRepository.isLoggedIn) {
            if (teaser.articleUi.isSaved) {
                removeFromSavedArticles(teaser.articleUi)
            } else {
                addToSavedArticles(teaser.articleUi)
            }
        }
    }

    private fun onAdsDismissed() {
        adsState?.pauseAds()
    }

    private fun onFeedRefreshed() {
        analyticsTracker.onStart()
        analyticsTracker.onResume()
        adsState?.resumeAds()
    }

    private fun onTagClicked(teaser: TeaserArticleClick) {
        // Falls back to the first tag when there is no primary tag.
        val tag = teaser.articleUi.primaryTag ?: teaser.articleUi.tagsList.first()
        val topicKey = topicRepository.getTagName(tag)
        sendUiEvent(
            LatestNewsEvent.OpenTag(
                topicKey = topicKey,
                tagName = tag.name,
                position = teaser.position,
            )
        )
    }

    private fun onMenuClicked(teaser: TeaserArticleClick) {
        // Does nothing unless Content with at least one teaser is showing, because both events
        // carry the article list.
        loadedStateValue?.teasers
            ?.takeIf { it.isNotEmpty() }
            ?.let { homeItems ->
                if (shouldShowPaywall(teaser.articleUi.subscriptionRequired)) {
                    sendUiEvent(
                        LatestNewsEvent.OpenSubscription(
                            trigger = SubscriptionTrigger.MEN_EDIT,
                            position = teaser.position,
                            articleIds = homeItems.getArticleTitles(),
                        )
                    )
                } else {
                    sendUiEvent(
                        LatestNewsEvent.StartArticleDetail(
                            teaserArticlePosition = teaser.position,
                            articlesIds = homeItems.getArticleTitles(),
                        )
                    )
                }
            }
    }

    private fun onCommentClick(teaser: TeaserArticleClick) {
        analyticsTracker.trackArticleOpened(ArticleMapper.toComment(teaser.articleUi))
        // The paywall takes priority. Otherwise the comments event is sent from inside the
        // callback passed to toCompositeCommentId.
        val showPaywall = shouldShowPaywall(teaser.articleUi.subscriptionRequired)
        when {
            showPaywall -> sendUiEvent(LatestNewsEvent.OpenSubscription(trigger = SubscriptionTrigger.TEASER_COMMENT))
            else -> SiteConfigs.toCompositeCommentId(teaser.articleUi.shareUrl) {
                sendUiEvent(LatestNewsEvent.OpenComments(teaser))
            }
        }
    }

    fun dispatchUserIntent(userIntent: LatestNewsAction) {
        when (userIntent) {
            is LatestNewsAction.TeaserClicked -> onMenuClicked(userIntent.teaserArticleClick)
            is LatestNewsAction.TagClicked -> onTagClicked(userIntent.teaserArticleClick)
            is LatestNewsAction.CommentsClicked -> onCommentClick(userIntent.teaserArticleClick)
            is LatestNewsAction.SavedArticleClicked -> onSaveClicked(userIntent.teaserArticleClick)

            LatestNewsAction.OpenEdit -> handleLoginCheck()
            LatestNewsAction.Refresh -> refreshNewsFeed()
            // Pull-to-refresh clears the content, while a plain Refresh keeps the existing teasers
            // on screen during the refresh.
            LatestNewsAction.SwipedDownListToRefresh -> refreshNewsFeed(clearContent = true)
            LatestNewsAction.RemoveAdsClicked -> onAdFreeClicked()
            LatestNewsAction.ScreenResumed -> onFeedRefreshed()
            LatestNewsAction.ScreenPaused -> onAdsDismissed()
        }
    }

    /**
     * Cancels the prefetch before destroying ads, so no fetch can add views after they are
     * destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        prefetchJob?.cancel()
        prefetchJob = null
        adsState?.destroyAds()
    }
}
