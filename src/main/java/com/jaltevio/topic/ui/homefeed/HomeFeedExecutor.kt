package com.jaltevio.topic.ui.homefeed

import obrivex.AdViewException
import ads.AdSlot
import ads2.AdvertRepository
import analytics.HomeFeedAnalytics
import analytics.NotificationsAnalytics
import app.analytics3.TopicInteractionTracker
import android.net.Uri
import colors.ColorPalette
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.getOrElse
import com.github.michaelbull.result.mapBoth
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import com.github.michaelbull.result.runCatching
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.ArticleStyle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import comments.CommentCount
import comments.CommentsLink
import app.comment.model.SiteInfo
import config.SubscriptionConfig
import data.CommentAccessorContract
import data.UserNotificationsRepository
import app.features.DeviceLayout
import article.ArticleCallback
import feed.HomeFeedItem
import feed.HomeFeedLayout
import feed.InFeedPlacement
import app.feed.model.Puzzle
import feed.TopicType
import datetime.TimestampFormatter
import idling.TopicIdlingResource
import java.net.URL
import java.util.LinkedList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import links.podcastIdFrom
import app.logging.FeatureToggle
import app.push2.MessagingController
import ads.ozone.MpuConfigCycler
import app.content.ArticleJsonStore
import repository.ArticleRepository
import app.content.PodcastRepository
import app.content.SyncController
import app.content.TopicRepository
import app.content.TopicSettings
import app.content.UserSession
import saved.ArticleRepository as SavedArticlesRepository
import settings.AppSettings
import app.article.ui.ArticleAction2
import teaser.PodcastEpisode
import teaser.TeaserItem
import teaser.TeaserLayout
import teaser.createTeaserItems
import teaser.toPodcastTeaser
import theme.sectionPalette
import timber.log.Timber
import tracking.toAnalyticsArticle
import auth3.AuthManager
import auth3.SettingsStore
import util.launchWithIdling

internal class HomeFeedExecutor(
    private val topicRepository: TopicRepository,
    private val topicAnalyticsRepository: TopicInteractionTracker,
    private val configRepository: UserSession,
    private val userPrefManager: SettingsStore,
    private val notificationsRepository: MessagingController,
    private val migrationRepository: SyncController,
    private val articleRepository: ArticleRepository,
    private val flavorConfig: SubscriptionConfig,
    private val deviceConfig: DeviceLayout,
    private val networkChecker: FeatureToggle,
    private val advertsRepository: AdvertRepository,
    private val commentRepository: CommentAccessorContract,
    private val loginRepository: AuthManager,
    private val savedArticlesRepository: SavedArticlesRepository,
    private val homeFeedAnalytics: HomeFeedAnalytics,
    private val topicIdlingResource: TopicIdlingResource,
    private val mantisRepository: ArticleJsonStore,
    private val garlaTraRepository: TopicSettings,
    private val articleEngagementTracker: ArticleCallback,
    private val notificationsAnalytics: NotificationsAnalytics,
    private val userNotificationsRepository: UserNotificationsRepository,
    private val appSettings: AppSettings,
    private val podcastRepository: PodcastRepository,
    private val timestampFormatting: TimestampFormatter,
    private val ozoneConfigIdProvider: MpuConfigCycler,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<HomeFeedContract.Intent2, HomeFeedIntent, HomeFeedContract.State, HomeFeedState, HomeFeedContract.Effect>(
    mainContext,
) {

    private var loadJob: Job? = null

    private var isProcessingMpuAds: Boolean = false

    override fun executeAction(action: HomeFeedIntent, getState: () -> HomeFeedContract.State) {
        when (action) {
            is HomeFeedIntent.LoadTopicsBootstrapIntent ->
                loadHomeFeed(getState, isSubscriptionRequired = action.isSubscriptionActive)
        }
    }

    override fun executeIntent(intent: HomeFeedContract.Intent2, getState: () -> HomeFeedContract.State) {
        when (intent) {
            HomeFeedContract.Intent2.LoadTopics -> reloadHomeFeed(getState)
            HomeFeedContract.Intent2.Refresh -> refreshConfigAndGetTopics(getState)
            is HomeFeedContract.Intent2.TeaserClicked ->
                onTeaserClick(intent.action, getState().teasers, intent.isSubscriptionRequired)
            is HomeFeedContract.Intent2.SaveClicked -> {
                homeFeedAnalytics.trackSaveClick()
                toggleSavedArticle(intent.action) {
                    publish(HomeFeedContract.Effect.ResetSaveButton(intent.action.position))
                }
            }
            is HomeFeedContract.Intent2.CommentClicked -> onCommentClick(intent, getState)
            is HomeFeedContract.Intent2.TagClicked -> onArticleTeaserClick(intent.action)
            is HomeFeedContract.Intent2.TopicClicked ->
                onTopicClick(intent.topicKey, intent.topicName, intent.position)
            HomeFeedContract.Intent2.AdFreeClicked -> showSubscriptionPrompt(SubscriptionTrigger.AD_FREE)
            is HomeFeedContract.Intent2.SectionsChanged -> {
                dispatch(HomeFeedState.SectionsUpdated(intent.sections))
                reloadHomeFeed(getState)
            }
            HomeFeedContract.Intent2.Retry -> reloadHomeFeed(getState)
            HomeFeedContract.Intent2.ReleasePlayers -> releaseTeaserPlayers(getState().adTeasers)
            HomeFeedContract.Intent2.Paused -> Unit
            HomeFeedContract.Intent2.Resumed -> onResume()
            is HomeFeedContract.Intent2.Scrolled -> Unit
            is HomeFeedContract.Intent2.PlacementDismissed -> removeGarlaTra(getState, intent.placement)
            is HomeFeedContract.Intent2.LoginRequested -> startSsoFlow(intent.origin) {}
            is HomeFeedContract.Intent2.LayoutSelected -> onLayoutSelected(getState, intent.layout)
            is HomeFeedContract.Intent2.ScrollPositionChanged ->
                dispatch(HomeFeedState.ScrollPositionUpdated(intent.position))
            HomeFeedContract.Intent2.NotificationsPlacementShown -> trackNotificationsShown()
            is HomeFeedContract.Intent2.TopicsReset -> onPrefsReset(getState)
            is HomeFeedContract.Intent2.PuzzleClicked ->
                onPuzzleClick(intent.puzzle, getState().isSubscriptionActive)
            is HomeFeedContract.Intent2.PodcastClicked ->
                onPodcastClick(intent.episode, getState().isSubscriptionActive)
        }
    }

    private fun loadHomeFeed(getState: () -> HomeFeedContract.State, isSubscriptionRequired: Boolean) {
        scope.launch(ioContext) {
            runCatching {
                saveInitialTopicsOnFirstLaunch()
                migrateDataIfNeeded()
                refreshHomeFeed(getState, isSubscriptionRequired, force = false)
            }.onFailure { throwable ->
                withContext(mainContext) {
                    Timber.e(throwable)
                }
            }
        }
    }

    private fun reloadHomeFeed(getState: () -> HomeFeedContract.State) {
        scope.launch(ioContext) {
            refreshHomeFeed(getState, getState().isSubscriptionActive, force = false)
        }
    }

    private fun dispatchHomeFeedItems(
        getState: () -> HomeFeedContract.State,
        isSubscriptionActive: Boolean,
        homeFeedItems: List<HomeFeedItem>,
    ) {
        scope.launchWithIdling(topicIdlingResource, ioContext) {
            val inFeedPlacementsPairs = garlaTraRepository.getPlacements()
            val displayNotificationGarlaTra = isPushPlacementEnabled()
            val topicsAndTeasersPair = homeFeedItems.mapIndexed { index, homeFeedItem ->
                getTopicsAndTeasersPair(
                    isSubscriptionActive,
                    homeFeedItem,
                    index,
                    inFeedPlacementsPairs,
                    displayNotificationGarlaTra,
                )
            }.toMap()
            val teasers = topicsAndTeasersPair.values.flatten()
            handleAdverts(getState, teasers, homeFeedItems, topicsAndTeasersPair)
            requestMantisData(TeaserItem.getArticles(teasers))
        }
    }

    private fun refreshConfigAndGetTopics(getState: () -> HomeFeedContract.State) {
        dispatch(HomeFeedState.LoadingState)
        scope.launch(ioContext) {
            runCatching {
                configRepository.refreshConfig()
                refreshHomeFeed(getState, getState().isSubscriptionActive, force = true)
            }.onFailure { throwable ->
                withContext(mainContext) {
                    Timber.e(throwable)
                }
            }
        }
    }

    private suspend fun refreshHomeFeed(
        getState: () -> HomeFeedContract.State,
        isSubscriptionActive: Boolean,
        force: Boolean,
    ) {
        val homeFeedItems = if (!force) {
            // Without force, the item list already held in state is reused and the repository is
            // queried only when state has none; Refresh passes force to always refetch.
            getState().homeFeedItems ?: topicRepository.getHomeFeedItems()
        } else {
            topicRepository.getHomeFeedItems()
        }
        // Topics are refreshed before the teasers are rebuilt, but homeFeedItems was read above,
        // so this refresh does not change the items dispatched in this pass.
        refreshTopics(force)
        dispatchHomeFeedItems(getState, isSubscriptionActive, homeFeedItems)
    }

    private suspend fun refreshTopics(force: Boolean) {
        topicRepository.refreshTopics(force)
    }

    private fun isPodcastsEnabled() = garlaTraRepository.isPodcastsEnabled()

    private fun isPushPlacementEnabled() = garlaTraRepository.isPushEnabled()

    private fun isSsoEnabled() = garlaTraRepository.isSsoEnabled()

    private fun isTypeEnabledWhatsApp() = garlaTraRepository.isWhatsAppEnabled()

    private suspend fun saveInitialTopicsOnFirstLaunch() {
        // Default topics are subscribed once; the first-launch flag is cleared only after
        // subscribing succeeds, so a failure retries on the next load.
        if (userPrefManager.isFirstLaunch()) {
            notificationsRepository.subscribeToDefaultTopics()
            userPrefManager.setFirstLaunchDone()
        }
    }

    private fun migrateDataIfNeeded() {
        // Started as a separate job, so loadHomeFeed does not wait for migration, and a migration
        // failure is not caught by the surrounding runCatching.
        scope.launch(ioContext) {
            migrationRepository.migrateIfNeeded()
        }
    }

    private fun getAdUnitPath(topic: Topic?): String = topic?.ads?.adUnitPath ?: ""

    private fun getDomainUrl(): String = URL("https", configRepository.getDomain(), "").toString()

    private fun getPrebidConfig(): AdvertData.PrebidConfig? {
        val configId = ozoneConfigIdProvider.getConfigId()
            .takeIf { configRepository.isPrebidEnabled() && !it.isNullOrEmpty() }
        return configId?.let { AdvertData.PrebidConfig(it, getDomainUrl()) }
    }

    private fun createTopicHeader(item: HomeFeedItem, topicType: TopicType): TeaserItem =
        TeaserItem.TopicHeader(
            item.topic.name,
            item.topic.url,
            isPushSectionSubscribed(item.topic.pushSection),
            item.style,
            flavorConfig.isTopicLinkEnabled(),
            pushSection = item.topic.pushSection,
            topicType = topicType,
        )

    private fun isPushSectionSubscribed(pushSection: String?): Boolean {
        if (pushSection.isNullOrEmpty()) {
            return false
        }
        // Matches the push section against the sections of currently subscribed topics; a null or
        // empty section always counts as unsubscribed.
        return notificationsRepository.getSubscribedTopics().map { it.section }.toSet().contains(pushSection)
    }

    private suspend fun getTopicsAndTeasersPair(
        isSubscriptionActive: Boolean,
        homeFeedItem: HomeFeedItem,
        homeFeedItemIndex: Int,
        inFeedPlacementsPairs: List<Pair<InFeedPlacement, Int>>,
        displayNotificationGarlaTra: Boolean,
    ): Pair<HomeFeedItem, List<TeaserItem>> {
        if (homeFeedItem.topic.isPuzzles) {
            if (homeFeedItem.layout == HomeFeedLayout.GRID) {
                return homeFeedItem to emptyList()
            }
            val teasers = emptyList<TeaserItem>().toMutableList()
            val puzzlesUrl = configRepository.getPuzzlesUrl()
            val puzzles = runCatching {
                // runCatching only wraps building the flow, not the network call; getPuzzles runs
                // inside first(), so a failure after three retries propagates out of this method
                // instead of becoming an empty list.
                flow { emit(topicRepository.getPuzzles(puzzlesUrl, "premium_puzzles")) }.retry(3)
            }.mapBoth(success = { it.first() }, failure = { emptyList() })
            teasers.add(0, createTopicHeader(homeFeedItem, TopicType.Puzzles))
            teasers.add(TeaserItem.Puzzles(puzzles, homeFeedItem.itemsCount))
            return homeFeedItem to teasers
        }

        if (homeFeedItem.topic.isPodcasts) {
            if (homeFeedItem.layout == HomeFeedLayout.GRID) {
                return homeFeedItem to emptyList()
            }
            val teasers = emptyList<TeaserItem>().toMutableList()
            val podcastId = podcastIdFrom(homeFeedItem.topic.link)
            teasers.add(0, createTopicHeader(homeFeedItem, TopicType.Podcasts(podcastId)))
            val podcasts = when {
                podcastId != null -> podcastRepository.getEpisodes(podcastId)
                homeFeedItem.topic.link == "appConfig://podcasts" -> podcastRepository.getLatestEpisodes()
                else -> emptyList()
            }
            // podcasts was already fetched above, so this retry re-emits the same list and never
            // calls the repository again; a failed getEpisodes call throws before this point.
            val episodes = runCatching {
                flow { emit(podcasts) }.retry(3)
            }.mapBoth(success = { it.first() }, failure = { emptyList() })
            teasers.add(
                TeaserItem.Podcasts(
                    episodes.map { it.toPodcastTeaser(timestampFormatting) },
                    homeFeedItem.itemsCount,
                    podcastId,
                ),
            )
            return homeFeedItem to teasers
        }

        // As with puzzles, runCatching covers only flow construction; getArticles runs when
        // first() collects, and after three failed retries its exception escapes to the caller.
        val articles = runCatching {
            flow { emit(articleRepository.getArticles(homeFeedItem.topic.url)) }.retry(3)
        }.mapBoth(success = { it.first() }, failure = { emptyList() })

        val teasers = createTeaserItems(
            articles.take(homeFeedItem.itemsCount),
            flavorConfig,
            deviceConfig,
            isSubscriptionActive,
            false,
            flavorConfig.isTopStoryAdvertEnabled() && homeFeedItemIndex == 0 && !isSubscriptionActive,
            homeFeedItem.style,
            flavorConfig.getAdvertConfig(),
        ).filterNot { it is TeaserItem.Separator }.toMutableList()

        // A topic whose article list comes back empty gets no header, footer or placement, and
        // leaves an empty list in the map; that empty list later blocks requestAds.
        if (teasers.isNotEmpty()) {
            teasers.add(0, createTopicHeader(homeFeedItem, TopicType.Articles))
            if (!homeFeedItem.topic.isFooterHidden) {
                teasers.add(
                    TeaserItem.TopicFooter(
                        homeFeedItem.topic.name,
                        homeFeedItem.topic.url,
                        sectionPalette(homeFeedItem.style)?.accent ?: ColorPalette.defaultPalette().primary,
                        TopicType.Articles,
                    ),
                )
            }
            // At most one in-feed placement is added per topic
            for (garlaTraPair in inFeedPlacementsPairs) {
                // Placement pairs are checked in list order and the first one that matches this
                // topic index and is enabled wins; a later matching pair for the same index is
                // ignored.
                if (matchesGarlaTra(homeFeedItemIndex, InFeedPlacement.Push, garlaTraPair) &&
                    displayNotificationGarlaTra
                ) {
                    teasers.add(TeaserItem.PushPlacement)
                    break
                }
                if (matchesGarlaTra(homeFeedItemIndex, InFeedPlacement.Sso, garlaTraPair) &&
                    isSsoEnabled()
                ) {
                    teasers.add(TeaserItem.SsoPlacement)
                    break
                }
                if (matchesGarlaTra(homeFeedItemIndex, InFeedPlacement.WhatsApp, garlaTraPair) &&
                    isTypeEnabledWhatsApp()
                ) {
                    teasers.add(TeaserItem.WhatsAppPlacement)
                    break
                }
                // A fresh Podcast() is compared with equals, so a match depends on
                // InFeedPlacement.Podcast having value equality with the configured instance.
                if (matchesGarlaTra(homeFeedItemIndex, InFeedPlacement.Podcast(), garlaTraPair) &&
                    isPodcastsEnabled()
                ) {
                    teasers.add(TeaserItem.PodcastPlacement)
                    break
                }
            }
        }
        requestCommentsCount(teasers)
        return homeFeedItem to teasers
    }

    private suspend fun handleAdverts(
        getState: () -> HomeFeedContract.State,
        teasers: List<TeaserItem>,
        homeFeedItems: List<HomeFeedItem>,
        topicsAndTeasersPair: Map<HomeFeedItem, List<TeaserItem>>,
    ) {
        withContext(mainContext) {
            // With the advert cache on, ads already held in state are reused into the new
            // placeholders; only when none are held are teasers shown with placeholders first and
            // real ads requested afterwards.
            if (configRepository.isAdvertCacheEnabled()) {
                val adTeasers = getState().adTeasers
                if (!adTeasers.isNullOrEmpty()) {
                    updateTeasers(teasers.mergeAdverts(adTeasers), adTeasers, homeFeedItems)
                } else {
                    updateTeasers(teasers, adTeasers ?: emptyList(), homeFeedItems)
                    // Runs on the main dispatcher, so the advert loading in requestAds also
                    // happens on main; the state read inside it sees the teasers just dispatched
                    // above.
                    requestAds(getState, topicsAndTeasersPair, homeFeedItems)
                }
            } else {
                val domain = configRepository.getDomain()
                // Without the cache, advert teasers are built directly and not loaded here, and
                // none are kept as adTeasers, so each refresh builds them anew.
                val adverts = topicsAndTeasersPair.mapAdvertPlaceholders { _, adUnitId, index, sectionStyle ->
                    TeaserItem.Advert(
                        AdvertData(adUnitId, AdSlot.HomeFeed(index, domain), getPrebidConfig()),
                        sectionStyle,
                        flavorConfig.getAdvertConfig(),
                    )
                }
                updateTeasers(teasers.mergeAdverts(adverts), emptyList(), homeFeedItems)
                // Resets the config id cycling after all adverts for this pass have been built, so
                // the next pass starts from the same point.
                ozoneConfigIdProvider.reset()
            }
        }
    }

    private suspend fun loadAdverts(
        teasersMap: Map<HomeFeedItem, List<TeaserItem>>,
    ): List<TeaserItem> {
        // Offline, no adverts are loaded and placeholders stay in place, because mergeAdverts
        // keeps a placeholder when the queue is empty.
        if (!networkChecker.isConnected()) {
            return emptyList()
        }
        val mpuAdverts = ArrayList<TeaserItem>()
        val domain = configRepository.getDomain()
        val adverts = teasersMap.mapAdvertPlaceholders { _, adUnitId, index, sectionStyle ->
            TeaserItem.Advert(
                AdvertData(adUnitId, AdSlot.HomeFeed(index, domain), getPrebidConfig()),
                sectionStyle,
                flavorConfig.getAdvertConfig(),
            )
        }
        for (teaser in adverts) {
            // The cast holds because mapAdvertPlaceholders is called here with a transform that
            // only returns TeaserItem.Advert.
            val advert = teaser as TeaserItem.Advert
            when (val result = advertsRepository.loadAdvert(advert.advertData)) {
                is Ok -> {
                    val adContainer = result.value
                    // Each loaded container is paused right away so it stays idle until the list
                    // shows it.
                    adContainer.pause()
                    mpuAdverts.add(TeaserItem.MpuAdvertItem(adContainer, advert.style, advert.config))
                }
                is Err -> {
                    val error = result.error
                    // An AdViewException still carries a usable container, so it is kept as an
                    // advert item; any other error drops that slot and later placeholders shift up
                    // one ad.
                    if (error is AdViewException) {
                        error.adContainer.pause()
                        mpuAdverts.add(TeaserItem.MpuAdvertItem(error.adContainer, advert.style, advert.config))
                    }
                }
            }
        }
        ozoneConfigIdProvider.reset()
        return mpuAdverts
    }

    // Builds one advert per placeholder, numbering them across all topics in map order
    private fun Map<HomeFeedItem, List<TeaserItem>>.mapAdvertPlaceholders(
        transform: (TeaserItem.AdvertPlaceholderItem, String, Int, ArticleStyle) -> TeaserItem,
    ): List<TeaserItem> {
        val adverts = ArrayList<TeaserItem>()
        // Starts at -1 and is incremented before use, so the first placeholder gets index 0; with
        // two topics holding 2 and 1 placeholders, the indices are 0, 1 and 2.
        var index = -1
        for ((homeFeedItem, teasers) in this) {
            val adUnitPath = getAdUnitPath(homeFeedItem.topic)
            adverts.addAll(
                teasers.filterIsInstance<TeaserItem.AdvertPlaceholderItem>().map { placeholder ->
                    index++
                    transform(placeholder, adUnitPath, index, homeFeedItem.style)
                },
            )
        }
        return adverts
    }

    private suspend fun requestCommentsCount(teaserList: List<TeaserItem>) {
        if (teaserList.isEmpty()) {
            return
        }
        TeaserItem.getArticles(teaserList)
            .filter { configRepository.isCommentsEnabled() && it.isCommentable }
            .loadBulkCommentsCount()
    }

    private suspend fun List<ArticleUi>.loadBulkCommentsCount() {
        // With an empty list the url is an empty string, which yields a null host; getSiteInfo
        // then decides whether anything is fetched.
        val url = if (isNotEmpty()) get(0).url else ""
        var host: String? = ""
        try {
            host = Uri.parse(url).host
        } catch (e: NullPointerException) {
        }
        getBulkCommentsCount(this, host)
    }

    private suspend fun getBulkCommentsCount(articleUis: List<ArticleUi>, host: String?) {
        val siteInfo = commentRepository.getSiteInfo(host) ?: return
        // Keys take the form siteId-prod-articleId, for example site 12 and article 345 give
        // "12-prod-345"; applyArticleResponses looks counts up with the same format.
        val articlesByKey = articleUis.associateBy { "${siteInfo.siteId}-prod-${it.id}" }
        // A failed bulk request is logged and treated as an empty response, so every article's
        // count is then set to 0.
        val commentCounts = runCatching {
            commentRepository.getBulkCommentsCount(siteInfo, articlesByKey)
        }.getOrElse {
            Timber.e(it)
            emptyList()
        }
        applyArticleResponses(articleUis, commentCounts, siteInfo)
    }

    // Sets each article's comment count from the bulk response, 0 when the response has no entry
    private fun applyArticleResponses(
        articleUis: List<ArticleUi>,
        responseItems: List<CommentCount>,
        siteInfo: SiteInfo,
    ) {
        val articlesById = articleUis.associateBy { it.id }
        val countsByKey = responseItems.associateBy { it.key }
        // mapValues is used only for its side effect on each article; the resulting map is
        // discarded.
        articlesById.mapValues { (id, article) ->
            article.commentsCount = countsByKey["${siteInfo.siteId}-prod-$id"]?.count ?: 0
            article
        }
    }

    private fun allTeaserListsNonEmpty(
        homeFeedTeasersLists: List<List<TeaserItem>>,
        homeFeedTopicsCount: Int,
    ): Boolean {
        // True only when no topic produced an empty teaser list, for example 3 topics with lists
        // of sizes 5, 0 and 4 give 2, not 3, so false.
        return homeFeedTeasersLists.count { it.isNotEmpty() } == homeFeedTopicsCount
    }

    private fun matchesGarlaTra(
        homeFeedIndex: Int,
        expectedType: InFeedPlacement,
        garlaTraPair: Pair<InFeedPlacement, Int>,
    ): Boolean =
        homeFeedIndex == garlaTraPair.second && expectedType == garlaTraPair.first

    // Merges regular teaser items with ad items using a queue-based strategy.
    // Each AdvertPlaceholderItem in the teasers list is replaced by the next
    // available ad from the adverts queue. If the queue is empty when a
    // placeholder is encountered, the placeholder is kept as-is.
    // Non-placeholder items are always added as-is.
    private fun List<TeaserItem>.mergeAdverts(
        adverts: List<TeaserItem>,
    ): List<TeaserItem> {
        val adTeasersQueue = LinkedList(adverts)
        return map { item ->
            if (item is TeaserItem.AdvertPlaceholderItem) {
                // Ads are used in order and each only once; if there are more ads than
                // placeholders, the extra ads are dropped.
                adTeasersQueue.poll() ?: item
            } else {
                item
            }
        }
    }

    private suspend fun requestAds(
        getState: () -> HomeFeedContract.State,
        topicsAndTeasersPair: Map<HomeFeedItem, List<TeaserItem>>,
        homeFeedItems: List<HomeFeedItem>,
    ) {
        val homeFeedTeasersLists = topicsAndTeasersPair.map { it.value }

        // The flag stops a second pass from loading ads while one is still in progress; a topic
        // with no teasers means ads are never requested in that pass.
        if (allTeaserListsNonEmpty(homeFeedTeasersLists, topicsAndTeasersPair.size) &&
            !isProcessingMpuAds
        ) {
            isProcessingMpuAds = true

            var adTeasersList = getState().adTeasers
            if (adTeasersList.isNullOrEmpty()) {
                adTeasersList = loadAdverts(topicsAndTeasersPair)
            }

            // Teasers are read from state again so the ads merge into the latest list dispatched
            // rather than the one captured before loading.
            val teasersList = getState().teasers
            if (teasersList != null) {
                updateTeasers(
                    teaserItems = teasersList.mergeAdverts(adTeasersList),
                    adTeaserItems = adTeasersList,
                    homeFeedItems = homeFeedItems,
                )
            }
            // This is not reached if loadAdverts throws, and the flag then stays set, blocking
            // later ad requests.
            isProcessingMpuAds = false
        }
    }

    private fun updateTeasers(
        teaserItems: List<TeaserItem>,
        adTeaserItems: List<TeaserItem>,
        homeFeedItems: List<HomeFeedItem>,
    ) {
        dispatch(HomeFeedState.TeasersUpdated(teaserItems.filterEnabledPlacements(), adTeaserItems, homeFeedItems))
    }

    private fun List<TeaserItem>.filterEnabledPlacements(): List<TeaserItem> =
        filterNot { !isSsoEnabled() && it is TeaserItem.SsoPlacement }
            .filterNot { !isPodcastsEnabled() && it is TeaserItem.PodcastPlacement }
            .filterNot { !isPushPlacementEnabled() && it is TeaserItem.PushPlacement }
            .filterNot { !isTypeEnabledWhatsApp() && it is TeaserItem.WhatsAppPlacement }

    private fun removeGarlaTra(getState: () -> HomeFeedContract.State, type: InFeedPlacement) {
        val placement = when (type) {
            InFeedPlacement.Sso -> TeaserItem.SsoPlacement
            is InFeedPlacement.Podcast -> TeaserItem.PodcastPlacement
            InFeedPlacement.Push -> TeaserItem.PushPlacement
            InFeedPlacement.WhatsApp -> TeaserItem.WhatsAppPlacement
        }
        val teasers = getState().teasers?.toMutableList()
        // Removes the first equal placement only; with no teasers in state, an empty list is
        // dispatched.
        teasers?.remove(placement)
        updateTeasers(
            teasers ?: emptyList(),
            getState().adTeasers ?: emptyList(),
            getState().homeFeedItems ?: emptyList(),
        )
    }

    private fun releaseTeaserPlayers(teasers: List<TeaserItem>?) {
        teasers
            ?.filterIsInstance<TeaserItem.MpuAdvertItem>()
            ?.map { it.adContainer }
            ?.forEach { it.destroy() }
    }

    private fun requestMantisData(articleUis: List<ArticleUi>) {
        scope.launch(ioContext) {
            mantisRepository.sendArticles(articleUis)
        }
    }

    private fun trackNotificationsShown() {
        notificationsAnalytics.trackPlacementShown()
    }

    private fun observeLogin(
        origin: SsoEventOrigin,
        triggerAction: () -> Unit,
    ): Job =
        scope.launch {
            loginRepository.observeEvents()
                .filterNotNull()
                .filter { it.eventOrigin == origin }
                .collect { triggerAction() }
        }

    private fun startSsoFlow(eventOrigin: SsoEventOrigin, triggerAction: () -> Unit) {
        // Only one login observer is kept: a new SSO flow cancels the previous one so an older
        // pending action never fires.
        loadJob?.cancel()
        publish(HomeFeedContract.Effect.OpenLogin(eventOrigin))
        loadJob = observeLogin(eventOrigin) { triggerAction() }
    }

    private fun onLayoutSelected(getState: () -> HomeFeedContract.State, type: TeaserLayout) {
        when (type) {
            TeaserLayout.Grid -> userPrefManager.setGridLayout()
            TeaserLayout.Linear -> userPrefManager.setListLayout()
        }
        reloadHomeFeed(getState)
    }

    private fun onCommentClick(
        intent: HomeFeedContract.Intent2.CommentClicked,
        getState: () -> HomeFeedContract.State,
    ) {
        val article = intent.action.article
        homeFeedAnalytics.trackCommentsClick(article.toAnalyticsArticle())
        // Analytics for the click are sent before the subscription check, so blocked clicks are
        // tracked too.
        if (intent.requiresSubscription && !getState().isSubscriptionActive) {
            showSubscriptionPrompt(SubscriptionTrigger.TEASER_COMMENT)
            return
        }
        // The comments screen opens only when the comments url passes CommentsLink validation;
        // otherwise the click does nothing further.
        CommentsLink.ifValid(article.commentsUrl) {
            publish(HomeFeedContract.Effect.OpenComments(intent.action))
        }
    }

    private fun onTopicClick(topicKey: String, topicName: String, position: Int) {
        publish(HomeFeedContract.Effect.OpenTopic(topicKey, topicName, position))
    }

    private fun onTeaserClick(
        teaserArticleClick: ArticleAction2,
        teasersList: List<TeaserItem>?,
        isSubscriptionRequired: Boolean,
    ) {
        teasersList?.let {
            val articleIds = TeaserItem.getArticleIds(it)
            // Article ids are collected from every teaser in state so the next screen can page
            // through them; with no teasers in state nothing opens but the click is still tracked.
            if (isSubscriptionRequired && flavorConfig.isMenEditEnabled()) {
                publish(
                    HomeFeedContract.Effect.OpenSubscription(
                        SubscriptionTrigger.MEN_EDIT,
                        teaserArticleClick.position,
                        articleIds,
                    ),
                )
            } else {
                publish(
                    HomeFeedContract.Effect.OpenArticleDetail(teaserArticleClick.position, articleIds),
                )
            }
        }

        topicAnalyticsRepository.trackArticleClick(
            teaserArticleClick.article.title,
            teaserArticleClick.article.id,
            teaserArticleClick.position,
        )
    }

    private fun onArticleTeaserClick(teaserArticleClick: ArticleAction2) {
        // Falls back to the first tag when there is no primary tag; first() throws if the article
        // has no tags either.
        val tag: Tag = teaserArticleClick.article.primaryTag ?: teaserArticleClick.article.tags.first()

        openTag(tag = tag, topicName = topicRepository.getTopicKey(tag), position = teaserArticleClick.position)
    }

    private fun openTag(tag: Tag, topicName: String, position: Int) {
        scope.launch(ioContext) {
            // The tag is followed only for verified users, but the tag opens and tracking runs
            // regardless.
            if (loginRepository.isSsoEnabled) {
                topicRepository.followTag(tag)
            }
            trackTagClick(topicName, tag)

            withContext(mainContext) {
                publish(HomeFeedContract.Effect.OpenTopic(topicName, tag.name, position))
            }
        }
    }

    private fun onPrefsReset(getState: () -> HomeFeedContract.State) {
        userPrefManager.resetTopics()
        reloadHomeFeed(getState)
    }

    private fun trackTagClick(topicKey: String, tag: Tag) {
        topicAnalyticsRepository.trackTagClick(topicKey, tag.name)
    }

    private fun onResume() {
        homeFeedAnalytics.trackScreenView()
        homeFeedAnalytics.trackHomeFeedViewed()
        scope.launch { userNotificationsRepository.refresh() }
    }

    private fun toggleSavedArticle(event: ArticleAction2, publishSideEffect: () -> Unit) {
        if (!loginRepository.isLoggedIn) {
            // The callback resets the save button right away, and again after login, before the
            // toggle is retried.
            publishSideEffect()
            startSsoFlow(SsoEventOrigin.SavedArticles(Trigger.Teaser)) {
                publishSideEffect()
                // Retries the whole toggle after login, so the verified-email and saved-state
                // checks run again against the article as it was clicked.
                toggleSavedArticle(event, publishSideEffect)
            }
            return
        }
        if (loginRepository.isLoggedIn && !loginRepository.isSsoEnabled) {
            publishSideEffect()
            publish(HomeFeedContract.Effect.VerifyEmail(loginRepository.providerName))
            return
        }
        val article = event.article
        // isSaved comes from the clicked teaser, so a stale value leads to a remove instead of an
        // add, or the reverse.
        if (article.isSaved) {
            removeSavedArticle(article.id)
            return
        }
        addSavedArticle(article.id)
        articleEngagementTracker.onArticleSaved(article)
    }

    private fun addSavedArticle(articleId: String) {
        scope.launch {
            runCatching {
                // The repository call runs on the io dispatcher, while the analytics and effect in
                // onSuccess run back in the executor's main scope.
                withContext(ioContext) { savedArticlesRepository.addArticle(articleId) }
            }.onSuccess {
                homeFeedAnalytics.trackArticleSaved()
                publish(HomeFeedContract.Effect.SaveStateChanged(true))
            }.onFailure(Timber.Forest::e)
        }
    }

    private fun removeSavedArticle(articleId: String) {
        scope.launch {
            runCatching {
                withContext(ioContext) { savedArticlesRepository.removeArticle(articleId) }
            }.onSuccess {
                homeFeedAnalytics.trackArticleRemoved()
                publish(HomeFeedContract.Effect.SaveStateChanged(false))
            }.onFailure(Timber.Forest::e)
        }
    }

    private fun showSubscriptionPrompt(subscriptionTrigger: SubscriptionTrigger) {
        publish(HomeFeedContract.Effect.OpenSubscription(subscriptionTrigger))
    }

    private fun onPuzzleClick(puzzle: Puzzle, subscriptionActive: Boolean) {
        if (puzzle.requiresLogin && !loginRepository.isLoggedIn) {
            startSsoFlow(SsoEventOrigin.Puzzle(Trigger.Teaser)) {
                publish(HomeFeedContract.Effect.OpenPuzzle(puzzle))
            }
        } else if (puzzle.requiresSubscription && !subscriptionActive) {
            showSubscriptionPrompt(SubscriptionTrigger.CROSSWORDS)
        } else {
            publish(HomeFeedContract.Effect.OpenPuzzle(puzzle))
        }
    }

    private fun onPodcastClick(episode: PodcastEpisode, subscriptionActive: Boolean) {
        if (episode.requiresLogin && !loginRepository.isLoggedIn) {
            startSsoFlow(SsoEventOrigin.Podcast(Trigger.Teaser)) {
                publish(HomeFeedContract.Effect.OpenPodcast(episode.url))
            }
        } else if (episode.requiresSubscription && !subscriptionActive) {
            // Podcasts reuse the CROSSWORDS trigger for the subscription prompt.
            showSubscriptionPrompt(SubscriptionTrigger.CROSSWORDS)
        } else {
            publish(HomeFeedContract.Effect.OpenPodcast(episode.url))
        }
    }
}
