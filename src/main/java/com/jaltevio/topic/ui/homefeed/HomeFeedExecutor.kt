/*
 * Builds and updates a home feed out of topic groups and serves the screen's intents as an
 * MVIKotlin executor. Loading runs on the IO dispatcher: topics are refreshed and read, each topic
 * becomes a run of teaser items (puzzles, podcasts or articles), and adverts are merged into the
 * placeholders before the results are dispatched back on the main dispatcher. The store state
 * holds the teasers, cached adverts and home feed items, and later edits like dismissals or ad
 * pausing work from that state. Click intents become Effects, some of which first need a login or
 * an active subscription. Two fields, the login-observation job and an ad-loading flag, hold work
 * in progress between calls.
 */
package com.jaltevio.topic.ui.homefeed

import ads.Ad
import ads2.AdvertRepository
import app.analytics3.TopicInteractionTracker
import app.article.ui.ArticleAction2
import app.article.ui.HomeFeedItem as TeaserItem
import app.article.ui.HomeFeedItem.Companion.getArticleUis
import app.article.ui.HomeFeedPodcastEpisode
import app.article.ui.PlacementType
import app.article.ui.buildForFlavor
import app.article.ui.toPodcastEpisode
import app.config.data.AppConfigDao
import app.content.ArticleJsonStore
import app.content.ArticleRepository
import app.content.PodcastRepository
import app.content.SyncController
import app.content.TopicSettings
import app.content.TopicRepository
import app.content.UserSession
import app.features.DeviceLayout
import app.feed.model.ContentSection
import app.feed.model.HomeFeedItem
import app.feed.model.ListStyle
import app.feed.model.NotificationType2
import app.feed.model.Puzzle
import app.format2.styledHighlightColors
import app.idling3.TopicIdlingResource
import app.links.extractMegaphoneChannelId
import app.push2.MessagingController
import app.subscription.AppConfig
import auth3.AuthManager
import auth3.SettingsStore
import colors.HighlightColors
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.topic.ui.homefeed.HomeFeedContract.Effect
import com.jaltevio.topic.ui.homefeed.HomeFeedContract.Intent as Intent2
import datetime.TimestampFormatter
import java.util.LinkedList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Success
import savedarticles.SavedArticlesDao
import timber.log.Timber

/**
 * The base executor runs on mainContext, and work that blocks is launched on ioContext. Any state
 * message or effect produced by that work is sent from mainContext again, either through
 * withContext(mainContext) or inside a block that already runs there.
 */
internal class HomeFeedExecutor(
    val topicRepository: TopicRepository,
    private val topicAnalyticsRepository: TopicInteractionTracker,
    private val configRepository: UserSession,
    private val userPrefManager: SettingsStore,
    private val notificationsRepository: MessagingController,
    private val migrationRepository: SyncController,
    private val articleRepository: ArticleRepository,
    private val flavorConfig: AppConfig,
    private val deviceConfig: DeviceLayout,
    private val appConfigDao: AppConfigDao,
    private val advertsRepository: AdvertRepository,
    private val loginRepository: AuthManager,
    private val savedArticlesRepository: SavedArticlesDao,
    private val topicIdlingResource: TopicIdlingResource,
    private val mantisRepository: ArticleJsonStore,
    private val podcastRepository: PodcastRepository,
    private val timestampFormatting: TimestampFormatter,
    private val garlaTraRepository: TopicSettings,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<Intent2, HomeFeedIntent, HomeFeedContract.State, HomeFeedState, Effect>(
    mainContext,
) {

    /**
     * Holds the one login-observation job in progress. startSsoFlow cancels it before it starts a
     * new one, so only the latest login callback can fire.
     */
    private var loadJob: Job? = null

    /**
     * Guards requestAds against overlap: a second call made while loadAdverts is suspended in
     * fetchAdvert sees true and skips. It is read and written only inside handleAdverts'
     * withContext(mainContext) block.
     */
    private var isProcessingMpuAds: Boolean = false

    /**
     * The bootstrap action brings its own subscription flag, which is passed on rather than read
     * from state().
     */
    override fun executeAction(action: HomeFeedIntent) {
        when (action) {
            is HomeFeedIntent.LoadTopicsBootstrapIntent ->
                loadHomeFeed(isSubscriptionActive = action.isSubscriptionActive)
        }
    }

    override fun executeIntent(intent: Intent2) {
        when (intent) {
            // Passing ::state gives the step a function, so it reads the store state live each
            // time and not as a copy taken at launch.
            Intent2.LoadTopicsIntent -> scope.launch(ioContext) { LoadTopicsCoroutine(::state, this@HomeFeedExecutor)() }
            // Unlike the other reload paths, this one refreshes the config and forces a topic
            // refresh.
            Intent2.Refresh -> refreshConfigAndGetTopics()
            is Intent2.FetchTopicsError -> dispatch(HomeFeedState.Error(intent.error))
            is Intent2.RefreshAfterSubscription -> {
                // Order matters: reloadHomeFeed reads isSubscriptionActive from state(), so the
                // state message goes out first.
                dispatch(HomeFeedState.RefreshAfterSubscription(intent.active))
                reloadHomeFeed()
            }
            Intent2.RefreshAfterMyNotifications -> reloadHomeFeed()
            is Intent2.TeaserClicked ->
                onTeaserClick(intent.teaserArticleClick, state().teaserItems, intent.isSubscriptionRequired)
            is Intent2.SavedArticleClicked -> toggleSavedArticle(intent.teaserArticleClick)
            is Intent2.CommentsClicked -> onCommentClick(intent.teaserArticleClick, intent.isSubscriptionRequired)
            is Intent2.TagClicked -> onArticleTeaserClick(intent.teaserArticleClick)
            is Intent2.ContinueToTopicClicked ->
                onTopicClick(intent.topicKey, intent.topicName, intent.position)
            // The remove-ads request only opens the subscription flow with the AD_FREE trigger.
            Intent2.RemoveAdsClicked -> showSubscriptionPrompt(SubscriptionTrigger.AD_FREE)
            is Intent2.GarlaTraDismissed -> removeGarlaTra(intent.type)
            is Intent2.AnnouncementDismissed -> removeAnnouncement(intent.type)
            // Drops every snowfall notice item from teaserItems. Cached adverts and home feed
            // items are dispatched again unchanged.
            Intent2.SnowfallCardDismissed -> removeTeasers { it is TeaserItem.SnowfallNoticeItem }
            is Intent2.OpenAuthFlow -> startSsoFlow(intent.ssoEventOrigin) {}
            is Intent2.PuzzleClicked -> onPuzzleClick(intent.puzzle, state().isSubscriptionActive)
            is Intent2.PodcastEpisodeClicked -> onPodcastClick(intent.episode, state().isSubscriptionActive)
            // Only MpuAdvertItem entries in cachedAdverts are paused or resumed. Placeholders and
            // other items are passed over by adverts().
            Intent2.Pause -> state().adverts().forEach { it.adView.pause() }
            Intent2.Resume -> state().adverts().forEach { it.adView.resume() }
            // Destroys the ad views of the cached MPU adverts. No state message is dispatched.
            Intent2.Destroy -> releaseTeaserPlayers(state().cachedAdverts)
            // These two tracking intents do nothing in this executor.
            Intent2.TrackNotificationsBellTapped -> Unit
            is Intent2.TrackHeaderDisplayed -> Unit
        }
    }

    /**
     * Runs the first-launch steps, starts the data migration and does a non-forced feed refresh,
     * all on IO. Any throw from these steps is logged and handed to LoadHomeFeedFailureCoroutine
     * on the main dispatcher.
     */
    private fun loadHomeFeed(isSubscriptionActive: Boolean) {
        scope.launch(ioContext) {
            runCatching {
                saveInitialTopicsOnFirstLaunch()
                migrateDataIfNeeded()
                refreshHomeFeed(isSubscriptionActive, force = false)
            }.onFailure { throwable ->
                withContext(mainContext) {
                    Timber.e(throwable)
                    LoadHomeFeedFailureCoroutine(this@HomeFeedExecutor, throwable)()
                }
            }
        }
    }

    /**
     * The subscription flag is read before the launch, so the IO coroutine works with the value
     * held when the intent arrived. A failure dispatches Error without logging.
     */
    private fun reloadHomeFeed() {
        val isSubscriptionActive = state().isSubscriptionActive
        scope.launch(ioContext) {
            runCatching { refreshHomeFeed(isSubscriptionActive, force = false) }
                .onFailure { throwable -> withContext(mainContext) { dispatch(HomeFeedState.Error(throwable)) } }
        }
    }

    /**
     * Marks the idling resource busy while the feed is built, and releases it in finally, so
     * increment and release stay balanced even when a load or the advert step throws.
     */
    suspend fun dispatchHomeFeedItems(
        isSubscriptionActive: Boolean,
        homeFeedItems: List<HomeFeedItem>,
    ) {
        topicIdlingResource.increment()
        try {
            // The eligible in-feed placements (at most three) paired with the topic indices they
            // follow.
            val inFeedPlacementsPairs = garlaTraRepository.getTypes()
                .zip(garlaTraRepository.selectRandomIndices(homeFeedItems.size))
            // Topics are loaded one after another, since each call suspends in turn. toMap keeps
            // insertion order, so the flattened teasers follow topic order. Two equal
            // HomeFeedItems would share one key, and the later list would win.
            val topicsAndTeasersPair = homeFeedItems.mapIndexed { index, homeFeedItem ->
                getTopicsAndTeasersPair(isSubscriptionActive, homeFeedItem, index, inFeedPlacementsPairs)
            }.toMap()
            // A single flat list holds every topic's header, teasers, footer and placement, in
            // feed order.
            val teasers = topicsAndTeasersPair.values.flatten()
            handleAdverts(isSubscriptionActive, teasers, homeFeedItems, topicsAndTeasersPair)
            // Starts its own coroutine and returns at once, so the idling resource is released
            // without waiting for the save.
            requestMantisData(teasers)
        } finally {
            topicIdlingResource.release()
        }
    }

    /**
     * Loading is dispatched at once on the main dispatcher. The config refresh must finish before
     * the forced topic refresh starts, and a throw from either is logged and dispatched as Error.
     */
    private fun refreshConfigAndGetTopics() {
        dispatch(HomeFeedState.Loading)
        val isSubscriptionActive = state().isSubscriptionActive
        scope.launch(ioContext) {
            runCatching {
                configRepository.refreshConfig(true)
                refreshHomeFeed(isSubscriptionActive, force = true)
            }.onFailure { throwable ->
                withContext(mainContext) {
                    Timber.e(throwable)
                    dispatch(HomeFeedState.Error(throwable))
                }
            }
        }
    }

    private suspend fun refreshHomeFeed(
        isSubscriptionActive: Boolean,
        force: Boolean,
    ) {
        // Topics are refreshed before the teasers are built, so the articles read below are the
        // ones just fetched for each home topic.
        refreshTopics(force)
        val homeFeedItems = topicRepository.getTopicGroups()
        dispatchHomeFeedItems(isSubscriptionActive, homeFeedItems)
    }

    private suspend fun refreshTopics(force: Boolean) {
        topicRepository.refreshTopics(force)
    }

    /**
     * Only when the tutorial has been seen are the notification status fetched and the launch
     * count raised. Otherwise nothing happens.
     */
    private suspend fun saveInitialTopicsOnFirstLaunch() {
        if (userPrefManager.hasSeenTutorial()) {
            notificationsRepository.fetchStatus()
            userPrefManager.incrementLaunchCount()
        }
    }

    /**
     * stopSync runs in a separately launched coroutine, so loadHomeFeed goes on to the refresh
     * without waiting for it.
     */
    private fun migrateDataIfNeeded() {
        scope.launch(ioContext) {
            migrationRepository.stopSync()
        }
    }

    /**
     * Uses the topic's own ad id when it is set and non-empty, and otherwise appConfigDao.adId. A
     * null topic, null ads or an empty adId all take the fallback.
     */
    private fun getAdUnitPath(topic: Topic?): String =
        topic?.ads?.adId?.takeIf { it.isNotEmpty() } ?: appConfigDao.adId

    /**
     * The header's followed flag comes from the notification subscriptions and not from the topic
     * itself.
     */
    private fun createTopicHeader(item: HomeFeedItem, topicType: ContentSection): TeaserItem =
        TeaserItem.TopicLabelItem(
            name = item.topic.name,
            topicKey = item.topic.key,
            isFollowed = isPushSectionSubscribed(item.topic.pushSection),
            sectionStyle = item.sectionStyle,
            pushSection = item.topic.pushSection,
            topicType = topicType,
        )

    /**
     * True only when some message with isSubscribed true has an equal pushSection. A null or empty
     * section is never treated as followed.
     */
    private fun isPushSectionSubscribed(pushSection: String?): Boolean {
        if (pushSection.isNullOrEmpty()) {
            return false
        }
        return notificationsRepository.messages.filter { it.isSubscribed.value }.map { it.pushSection }.toSet().contains(pushSection)
    }

    /**
     * Gives one topic's teaser run, keyed by the item itself. A puzzles or podcasts topic shown as
     * a GRID gets an empty list, while a list-style puzzles topic gets a header and one list item.
     */
    private suspend fun getTopicsAndTeasersPair(
        isSubscriptionActive: Boolean,
        homeFeedItem: HomeFeedItem,
        homeFeedItemIndex: Int,
        inFeedPlacementsPairs: List<Pair<NotificationType2, Int>>,
    ): Pair<HomeFeedItem, List<TeaserItem>> {
        if (homeFeedItem.topic.isPuzzlesTopic) {
            if (homeFeedItem.listStyle == ListStyle.GRID) {
                return homeFeedItem to emptyList()
            }
            val teasers = emptyList<TeaserItem>().toMutableList()
            val puzzles = runCatching {
                // retry(3) reruns the whole flow body after any exception, so the refresh and load
                // are tried up to four times. If every try fails, runCatching gives an empty
                // puzzle list.
                flow {
                    // Fetched from the config's puzzles URL, then read back as stored.
                    topicRepository.refreshPuzzles(configRepository.puzzlesUrl, "premium_puzzles")
                    emit(topicRepository.loadPuzzles(homeFeedItem.topic.url, homeFeedItem.topic.key))
                }.retry(3).first()
            }.getOrElse { emptyList() }
            // The list is still empty here, so index 0 just puts the header first, and the result
            // is [header, puzzle list].
            teasers.add(0, createTopicHeader(homeFeedItem, ContentSection.PUZZLES))
            teasers.add(TeaserItem.PuzzleListItem(puzzles, homeFeedItem.presentingCount))
            return homeFeedItem to teasers
        }

        if (homeFeedItem.topic.isPodcastsTopic) {
            if (homeFeedItem.listStyle == ListStyle.GRID) {
                return homeFeedItem to emptyList()
            }
            val teasers = emptyList<TeaserItem>().toMutableList()
            // This may be null when no channel id can be taken from the topic URL.
            val podcastId = homeFeedItem.topic.url.extractMegaphoneChannelId()
            teasers.add(0, createTopicHeader(homeFeedItem, ContentSection.PODCASTS(podcastId)))
            // A found id loads that channel's episodes, and the literal config URL loads the
            // channel list. Anything else, or any throw, gives an empty list without a retry.
            val episodes = runCatching {
                when {
                    podcastId != null -> podcastRepository.loadEpisodes(podcastId)
                    homeFeedItem.topic.url == "appConfig://podcasts" -> podcastRepository.loadChannels()
                    else -> emptyList()
                }
            }.getOrNull().orEmpty()
            // The podcast list item is added even when no episodes came back, so a podcast topic
            // always shows header and list.
            teasers.add(
                TeaserItem.PodcastListItem(
                    episodes.map { it.toPodcastEpisode(timestampFormatting) },
                    homeFeedItem.presentingCount,
                    podcastId,
                ),
            )
            return homeFeedItem to teasers
        }

        // As with puzzles, a failed load is retried three times and then gives an empty list.
        val articles = runCatching {
            // A null article list becomes empty through the trailing orEmpty.
            flow { emit(articleRepository.loadArticlesForTopic(homeFeedItem.topic.key)) }.retry(3).first()
        }.getOrElse { emptyList() }.orEmpty()

        // Articles are cut to presentingCount before the builder sees them: 10 loaded with a count
        // of 4 gives 4 built teasers.
        val teasers = articles.take(homeFeedItem.presentingCount).buildForFlavor(
            flavorConfig,
            deviceConfig,
            isSubscriptionActive,
            false,
            false,
            homeFeedItem.sectionStyle,
            flavorConfig.subscription,
        ).toMutableList()

        // A topic whose article list comes back empty gets no header or footer, and leaves an
        // empty list in the map; that empty list later blocks requestAds.
        if (teasers.isNotEmpty()) {
            teasers.add(0, createTopicHeader(homeFeedItem, ContentSection.ARTICLES))
            // The footer's accent comes from the section style's highlight colours, or the
            // fallback colours when the style gives none.
            teasers.add(
                TeaserItem.TopicButtonItem(
                    homeFeedItem.topic.name,
                    homeFeedItem.topic.key,
                    (homeFeedItem.sectionStyle.styledHighlightColors() ?: HighlightColors.fallback()).accent,
                    ContentSection.ARTICLES,
                ),
            )
            // At most one in-feed placement is added per topic: the first pair for this index.
            inFeedPlacementsPairs.firstOrNull { it.second == homeFeedItemIndex }?.let { (type, _) ->
                teasers.add(type.toInFeedItem())
            }
        }
        return homeFeedItem to teasers
    }

    /**
     * All of this runs on the main dispatcher, since it reads state(), dispatches and sets
     * isProcessingMpuAds.
     */
    private suspend fun handleAdverts(
        isSubscriptionActive: Boolean,
        teasers: List<TeaserItem>,
        homeFeedItems: List<HomeFeedItem>,
        topicsAndTeasersPair: Map<HomeFeedItem, List<TeaserItem>>,
    ) {
        withContext(mainContext) {
            // Subscribers see no adverts; the placeholders the teaser builder left are dropped.
            if (isSubscriptionActive) {
                RefreshCoroutine(this@HomeFeedExecutor, teasers.filterNot { it is TeaserItem.AdvertPlaceholderItem }, homeFeedItems)()
                return@withContext
            }
            // Adverts already held in state are reused into the new placeholders; only when none
            // are held are teasers shown with placeholders first and real ads requested afterwards.
            val adTeasers = state().cachedAdverts
            // With 2 cached adverts and 3 placeholders, the first two placeholders get the adverts
            // and the third stays a placeholder. No new adverts are requested on this path.
            if (!adTeasers.isNullOrEmpty()) {
                updateTeasers(teasers.mergeAdverts(adTeasers), adTeasers, homeFeedItems)
            } else {
                RefreshCoroutine(this@HomeFeedExecutor, teasers, homeFeedItems)()
                // requestAds merges into whatever state().teaserItems holds once RefreshCoroutine
                // has run, so the refresh must come first.
                requestAds(topicsAndTeasersPair, homeFeedItems)
            }
        }
    }

    /**
     * Fetches one advert per placeholder, one at a time, and keeps only the successful ones as MPU
     * items. Each container is paused before it is stored, and the Resume intent later resumes the
     * ad views held in cachedAdverts.
     */
    private suspend fun loadAdverts(
        teasersMap: Map<HomeFeedItem, List<TeaserItem>>,
    ): List<TeaserItem> {
        val mpuAdverts = ArrayList<TeaserItem>()
        val domain = configRepository.domain
        val adverts = teasersMap.mapAdvertPlaceholders { placeholder, adUnitId, index ->
            TeaserItem.AdvertItem(AdvertData(adUnitId, Ad.TeaserMpuAd(index, domain)), placeholder.style, placeholder.theme)
        }
        for (advert in adverts) {
            val result = advertsRepository.fetchAdvert(advert.advertData)
            // A failed load drops that slot, and later placeholders shift up one ad.
            (result as? Success)?.value?.let { adContainer ->
                adContainer.pause()
                mpuAdverts.add(TeaserItem.MpuAdvertItem(adContainer, advert.style, advert.theme))
            }
        }
        return mpuAdverts
    }

    // Builds one advert per placeholder, numbering them across all topics in map order
    private fun Map<HomeFeedItem, List<TeaserItem>>.mapAdvertPlaceholders(
        transform: (TeaserItem.AdvertPlaceholderItem, String, Int) -> TeaserItem.AdvertItem,
    ): List<TeaserItem.AdvertItem> {
        val adverts = ArrayList<TeaserItem.AdvertItem>()
        // Starts at -1 and is raised before each use, so numbering begins at 0 and runs on across
        // topics: two placeholders in topic A get 0 and 1, one in topic B gets 2.
        var index = -1
        for ((homeFeedItem, teasers) in this) {
            // Each topic's placeholders use that topic's own ad unit path.
            val adUnitPath = getAdUnitPath(homeFeedItem.topic)
            adverts.addAll(
                teasers.filterIsInstance<TeaserItem.AdvertPlaceholderItem>().map { placeholder ->
                    index++
                    transform(placeholder, adUnitPath, index)
                },
            )
        }
        return adverts
    }

    /**
     * True only when every list is non-empty: three topics with one empty list give a count of 2,
     * which is not 3, so the result is false.
     */
    private fun allTeaserListsNonEmpty(
        homeFeedTeasersLists: List<List<TeaserItem>>,
        homeFeedTopicsCount: Int,
    ): Boolean {
        return homeFeedTeasersLists.count { it.isNotEmpty() } == homeFeedTopicsCount
    }

    // Merges regular teaser items with ad items using a queue-based strategy.
    // Each AdvertPlaceholderItem in the teasers list is replaced by the next
    // available ad from the adverts queue. If the queue is empty when a
    // placeholder is encountered, the placeholder is kept as-is.
    // Non-placeholder items are always added as-is.
    private fun List<TeaserItem>.mergeAdverts(
        adverts: List<TeaserItem>,
    ): List<TeaserItem> {
        // The queue is a copy, so polling never changes the caller's list. Adverts beyond the
        // number of placeholders are left out of the merged list but are still passed along as
        // adTeaserItems.
        val adTeasersQueue = LinkedList(adverts)
        return map { item ->
            if (item is TeaserItem.AdvertPlaceholderItem) {
                adTeasersQueue.poll() ?: item
            } else {
                item
            }
        }
    }

    /**
     * Runs only when every topic produced teasers and no other ad load is in progress. Cached
     * adverts are reused ahead of a network load.
     */
    private suspend fun requestAds(
        topicsAndTeasersPair: Map<HomeFeedItem, List<TeaserItem>>,
        homeFeedItems: List<HomeFeedItem>,
    ) {
        val homeFeedTeasersLists = topicsAndTeasersPair.map { it.value }

        if (allTeaserListsNonEmpty(homeFeedTeasersLists, topicsAndTeasersPair.size) &&
            !isProcessingMpuAds
        ) {
            // Set before the first suspension point in loadAdverts, so a call that overlaps it
            // during the fetch sees the flag.
            isProcessingMpuAds = true
            try {
                var adTeasersList = state().cachedAdverts
                if (adTeasersList.isNullOrEmpty()) {
                    adTeasersList = loadAdverts(topicsAndTeasersPair)
                }

                val teasersList = state().teaserItems
                // When state holds no teaser list, nothing is dispatched.
                if (teasersList != null) {
                    updateTeasers(
                        teaserItems = teasersList.mergeAdverts(adTeasersList),
                        adTeaserItems = adTeasersList,
                        homeFeedItems = homeFeedItems,
                    )
                }
            } finally {
                // Reset in finally, so a throwing fetch does not block every later ad request.
                isProcessingMpuAds = false
            }
        }
    }

    /**
     * Every change to the feed goes through this one message, which carries a full snapshot.
     * Callers pass the current adverts and home feed items again so that those are kept.
     */
    fun updateTeasers(
        teaserItems: List<TeaserItem>,
        adTeaserItems: List<TeaserItem>,
        homeFeedItems: List<HomeFeedItem>,
    ) {
        dispatch(HomeFeedState.TeasersResult(teaserItems, adTeaserItems, homeFeedItems))
    }

    /**
     * Every Registration instance maps to the same single register item.
     */
    private fun NotificationType2.toInFeedItem(): TeaserItem = when (this) {
        NotificationType2.PushNotification -> TeaserItem.InFeedPushNotificationItem
        NotificationType2.WhatsApp -> TeaserItem.InFeedWhatsAppItem
        is NotificationType2.Registration -> TeaserItem.InFeedRegisterItem
        NotificationType2.Subscription -> TeaserItem.InFeedSubscriptionItem
    }

    /**
     * list.remove uses equality and drops only the first matching placement. When teaserItems is
     * null, an empty teaser list is dispatched.
     */
    private fun removeGarlaTra(type: NotificationType2) {
        val placement = type.toInFeedItem()
        // Removes the first equal placement only.
        val teasers = state().teaserItems?.toMutableList()
        teasers?.remove(placement)
        updateTeasers(
            teasers ?: emptyList(),
            state().cachedAdverts ?: emptyList(),
            state().homeFeedItems ?: emptyList(),
        )
    }

    /**
     * Only announcements of the dismissed type are removed, and all of those that match go.
     */
    private fun removeAnnouncement(type: PlacementType) =
        removeTeasers { it is TeaserItem.AnnouncementItem && it.announcementType == type }

    /**
     * Unlike removeGarlaTra, this removes every matching item, and a null teaser list is treated
     * as empty.
     */
    private fun removeTeasers(predicate: (TeaserItem) -> Boolean) {
        updateTeasers(
            state().teaserItems.orEmpty().filterNot(predicate),
            state().cachedAdverts ?: emptyList(),
            state().homeFeedItems ?: emptyList(),
        )
    }

    private fun HomeFeedContract.State.adverts(): List<TeaserItem.MpuAdvertItem> =
        cachedAdverts.orEmpty().filterIsInstance<TeaserItem.MpuAdvertItem>()

    /**
     * Destroys the ad view of each MPU advert. Null or non-MPU entries are passed over.
     */
    private fun releaseTeaserPlayers(teasers: List<TeaserItem>?) {
        teasers
            ?.filterIsInstance<TeaserItem.MpuAdvertItem>()
            ?.map { it.adView }
            ?.forEach { it.destroy() }
    }

    /**
     * Sends the article UIs in the feed to the JSON store on IO. A failure is only logged.
     */
    private fun requestMantisData(teasers: List<TeaserItem>) {
        scope.launch(ioContext) {
            runCatching { mantisRepository.saveArticles(teasers.getArticleUis()) }.onFailure(Timber.Forest::e)
        }
    }

    /**
     * Launched in the executor scope on the main dispatcher. Only events from the given origin get
     * through to the collector, which calls triggerAction.
     */
    private fun observeLogin(
        origin: SsoEventOrigin,
        triggerAction: () -> Unit,
    ): Job =
        scope.launch {
            SsoOriginFilterFlow(loginRepository.observeEvents(), origin)
                .collect(AuthEventCallbackCollector(triggerAction))
        }

    /**
     * Cancels any earlier observer before the dialog is shown, so a login started from an earlier
     * origin cannot fire its old action.
     */
    private fun startSsoFlow(eventOrigin: SsoEventOrigin, triggerAction: () -> Unit) {
        loadJob?.cancel()
        publish(Effect.ShowLoginDialog(eventOrigin))
        loadJob = observeLogin(eventOrigin) { triggerAction() }
    }

    private fun onCommentClick(
        teaserArticleClick: ArticleAction2,
        isSubscriptionRequired: Boolean,
    ) {
        // Comments that need a subscription open the prompt for users who are not subscribed. All
        // other users go straight to the comments.
        if (isSubscriptionRequired && !state().isSubscriptionActive) {
            showSubscriptionPrompt(SubscriptionTrigger.TEASER_COMMENT)
            return
        }
        publish(Effect.OpenComments(teaserArticleClick))
    }

    private fun onTopicClick(topicKey: String, topicName: String, position: Int) {
        publish(Effect.StartSingleTopic(topicKey, topicName, position))
    }

    private fun onTeaserClick(
        teaserArticleClick: ArticleAction2,
        teasersList: List<TeaserItem>?,
        isSubscriptionRequired: Boolean,
    ) {
        // The ids of all articles now in the feed go along with the position, so the detail or
        // subscription screen can page through them. A null list publishes nothing.
        teasersList?.let {
            val articleIds = it.getArticleUis().map { article -> article.articleId }
            if (isSubscriptionRequired) {
                publish(
                    Effect.OpenSubscription(
                        SubscriptionTrigger.MEN_EDIT,
                        teaserArticleClick.position,
                        articleIds,
                    ),
                )
            } else {
                publish(Effect.OpenArticleDetail(teaserArticleClick.position, articleIds))
            }
        }

        // The position is tracked on every click, even when the teaser list is null and no effect
        // was published.
        topicAnalyticsRepository.trackTopicArticlePosition(
            teaserArticleClick.articleUi.title.orEmpty(),
            teaserArticleClick.articleUi.articleId,
            teaserArticleClick.position,
        )
    }

    private fun onArticleTeaserClick(teaserArticleClick: ArticleAction2) {
        // Falls back to the first tag when there is no primary tag; an article with neither opens
        // nothing.
        val tag: Tag = teaserArticleClick.articleUi.primaryTag
            ?: teaserArticleClick.articleUi.tagsList.firstOrNull() ?: return

        openTag(tag = tag, topicName = topicRepository.getTagName(tag), position = teaserArticleClick.position)
    }

    /**
     * The tag is followed only for verified users. Tracking happens on IO, and navigation is
     * handed to the main dispatcher afterwards.
     */
    private fun openTag(tag: Tag, topicName: String, position: Int) {
        scope.launch(ioContext) {
            if (configRepository.isVerified) {
                topicRepository.followTag(tag)
            }
            topicAnalyticsRepository.trackTagSelected(topicName, tag.name)

            withContext(mainContext) {
                OpenTagCoroutine(this@HomeFeedExecutor, topicName, tag, position)()
            }
        }
    }

    /**
     * A user who is not logged in starts the login flow, and that flow calls this method again
     * after login, so the verification check still applies on that second pass.
     */
    private fun toggleSavedArticle(event: ArticleAction2) {
        if (!loginRepository.isLoggedIn) {
            startSsoFlow(SsoEventOrigin.SavedArticles(Trigger.SaveArticles)) {
                toggleSavedArticle(event)
            }
            return
        }
        if (!configRepository.isVerified) {
            publish(Effect.ShowUnVerifyDialog(configRepository.email))
            return
        }
        val article = event.articleUi
        scope.launch {
            runCatching {
                withContext(ioContext) {
                    // The stored flag decides the direction: a saved article is removed and an
                    // unsaved one is inserted for the current user id.
                    if (article.isSaved) {
                        savedArticlesRepository.removeSavedArticles(listOf(article.articleId), loginRepository.userInfoFlow.value.uid)
                    } else {
                        savedArticlesRepository.insertAll(listOf(article.articleId), loginRepository.userInfoFlow.value.uid)
                    }
                }
            }.onSuccess {
                // Reports the new saved state: an article that was saved gives false, meaning it
                // was removed.
                publish(Effect.ShowSavedArticleSnackbar(!article.isSaved))
                publish(Effect.NotifyArticleUpdated(event.position))
            }.onFailure(Timber.Forest::e)
        }
    }

    /** The store's state and labels, for the feed's coroutine steps. */
    fun setState(message: HomeFeedState) = dispatch(message)

    fun postEffect(effect: Effect) = publish(effect)

    private fun showSubscriptionPrompt(subscriptionTrigger: SubscriptionTrigger) {
        publish(Effect.OpenSubscription(subscriptionTrigger))
    }

    /**
     * Registration is checked before subscription. Once login succeeds the puzzle opens without
     * the subscription check being run again.
     */
    private fun onPuzzleClick(puzzle: Puzzle, subscriptionActive: Boolean) {
        if (puzzle.isRegistrationRequired && !loginRepository.isLoggedIn) {
            startSsoFlow(SsoEventOrigin.Puzzle(Trigger.Screen)) {
                publish(Effect.OpenPuzzle(puzzle))
            }
        } else if (puzzle.isSubscriptionRequired && !subscriptionActive) {
            showSubscriptionPrompt(SubscriptionTrigger.CROSSWORDS)
        } else {
            publish(Effect.OpenPuzzle(puzzle))
        }
    }

    /**
     * Follows the same order as puzzles: a required login first, then a required subscription, and
     * otherwise the episode opens.
     */
    private fun onPodcastClick(episode: HomeFeedPodcastEpisode, subscriptionActive: Boolean) {
        if (episode.isRegistrationRequired && !loginRepository.isLoggedIn) {
            startSsoFlow(SsoEventOrigin.Podcast(Trigger.Screen)) {
                publish(Effect.OpenPodcastEpisode(episode.id))
            }
        } else if (episode.isSubscriptionRequired && !subscriptionActive) {
            showSubscriptionPrompt(SubscriptionTrigger.CROSSWORDS)
        } else {
            publish(Effect.OpenPodcastEpisode(episode.id))
        }
    }
}
