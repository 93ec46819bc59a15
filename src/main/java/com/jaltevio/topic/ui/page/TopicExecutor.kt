/*
 * Handles the topic page's intents and actions by emitting effects, dispatching messages and
 * launching refreshes on `scope`. It reads page state through `state()`. A refresh loads the topic
 * and then its articles, with retries. It publishes the articles, builds content-only feed items,
 * persists them in the background and hands them on. It then places adverts in one of three ways:
 * subscribers get none from this code, non-debug builds turn placeholders into advert items that
 * load in their views, and other builds run a second job that fills placeholders with cached or
 * freshly loaded adverts. Click intents are checked against subscription, login and verification
 * state before any effect is emitted.
 */
package com.jaltevio.topic.ui.page

import ads.Ad
import ads2.AdvertRepository
import app.article.ui.HomeFeedItem
import app.article.ui.buildForFlavor
import app.config.data.AppConfigDao
import app.content.ArticleRepository
import app.content.TopicRepository
import app.content.UserSession
import auth3.AuthManager
import app.features.DeviceLayout
import app.subscription.AppConfig
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.topic.ui.page.TopicContract.TopicAction as TopicIntent
import kotlinx.coroutines.Job
import result.Success
import savedarticles.SavedArticlesDao
import com.jaltevio.topic.ui.page.TopicContract.TopicEffect
import com.jaltevio.topic.ui.page.TopicContract.TopicState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopicExecutor(
    val topicRepository: TopicRepository,
    private val articleRepository: ArticleRepository,
    private val flavorConfig: AppConfig,
    private val deviceConfig: DeviceLayout,
    private val configRepository: UserSession,
    private val appConfigDao: AppConfigDao,
    private val advertsRepository: AdvertRepository,
    private val savedArticlesDao: SavedArticlesDao,
    private val loginRepository: AuthManager,
    private val articleJsonStore: app.content.ArticleJsonStore,
) : BaseExecutor<TopicIntent, TopicAction, TopicState, TopicMessage, TopicEffect>() {

    /**
     * Holds the advert job from the latest second pass, so that the next refresh can join it
     * before starting its own. Only a refresh for a non-subscriber in a debug build assigns it.
     */
    private var updateJob: Job? = null

    override fun executeAction(action: TopicAction) {
        // A refresh started by an action never forces the topic fetch.
        when (action) {
            is TopicAction.Refresh -> scope.launch { refreshContinuation(::state, forceRefresh = false) }
        }
    }

    override fun executeIntent(intent: TopicIntent) {
        when (intent) {
            is TopicIntent.TopicUpdated -> {
                // The spinner follows every update, whether the topic is loading or not.
                emitEffect(TopicEffect.ShowSpinner(intent.isLoading))
                // A finished load for this topic shows what was stored, without fetching again.
                if (!intent.isLoading) scope.launch { refreshContinuation(::state, forceRefresh = false, fetch = false) }
            }
            is TopicIntent.Refresh -> scope.launch { refreshContinuation(::state, intent.force) }
            is TopicIntent.RefreshAfterSubscription -> {
                // The message is dispatched before the refresh is launched, and the refresh reads
                // `isSubscriptionActive` only once, at its start.
                dispatch(TopicMessage.RefreshAfterSubscription(intent.active))
                scope.launch { refreshContinuation(::state, forceRefresh = false) }
            }
            is TopicIntent.TeaserClicked -> {
                // Only article items give ids, so adverts and placeholders never appear in the
                // list sent to the detail or subscription screen. The click position is passed
                // alongside that list.
                val articleIds = state().articleIds()
                if (intent.isSubscriptionRequired) {
                    emitEffect(TopicEffect.OpenSubscription(SubscriptionTrigger.MEN_EDIT, intent.teaserArticleClick.position, articleIds))
                } else {
                    emitEffect(TopicEffect.StartArticleDetail(intent.teaserArticleClick.position, articleIds))
                }
            }
            is TopicIntent.CommentsClicked -> {
                if (intent.isSubscriptionRequired) {
                    // Unlike a teaser click, a comments click passes no list of article ids to the
                    // subscription screen.
                    emitEffect(TopicEffect.OpenSubscription(SubscriptionTrigger.TEASER_COMMENT, intent.teaserArticleClick.position))
                } else {
                    emitEffect(TopicEffect.OpenComments(intent.teaserArticleClick))
                }
            }
            is TopicIntent.TagClicked -> {
                // A teaser without a primary tag does nothing. A tag with id 42 is opened under
                // the key "_tag_42".
                val tag = intent.teaserArticleClick.articleUi.primaryTag ?: return
                scope.launch { OpenTagLambda(this@TopicExecutor, "_tag_${tag.id}", tag, intent.teaserArticleClick.position)(this) }
            }
            is TopicIntent.SavedArticleClicked -> {
                // Saving needs a signed-in user.
                if (!configRepository.isLoggedIn) {
                    // Login is checked before verification, so a signed-out user sees only the
                    // login dialog.
                    emitEffect(TopicEffect.ShowLoginDialog(SsoEventOrigin.SavedArticles(Trigger.Edit)))
                } else if (!configRepository.isVerified) {
                    emitEffect(TopicEffect.ShowUnVerifyDialog(configRepository.email))
                } else {
                    val article = intent.teaserArticleClick.articleUi
                    scope.launch {
                        if (article.isSaved) {
                            // The teaser's current saved flag chooses between removing and
                            // inserting. The user id is whatever `userInfoFlow` holds at that
                            // moment.
                            savedArticlesDao.removeSavedArticles(listOf(article.articleId), loginRepository.userInfoFlow.value.uid)
                            removeSavedArticleContinuation()
                        } else {
                            savedArticlesDao.insertAll(listOf(article.articleId), loginRepository.userInfoFlow.value.uid)
                            AddSavedArticleLambda(this@TopicExecutor)(this)
                        }
                    }
                }
            }
            TopicIntent.RemoveAdsClicked -> emitEffect(TopicEffect.OpenSubscription(SubscriptionTrigger.AD_FREE))
            is TopicIntent.RequestMantisData -> scope.launch { articleJsonStore.saveArticles(intent.articles) }
            // Pause, resume and destroy reach only the MPU advert items held in `cachedAdverts`.
            TopicIntent.Pause -> state().adverts().forEach { it.adView.pause() }
            TopicIntent.Resume -> state().adverts().forEach { it.adView.resume() }
            TopicIntent.Destroy -> state().adverts().forEach { it.adView.destroy() }
            is TopicIntent.PercentageViewed -> Unit
        }
    }

    /**
     * Article ids in feed order, or an empty list when there are no teaser items.
     */
    private fun TopicState.articleIds(): List<String> =
        teaserItems.orEmpty().filterIsInstance<HomeFeedItem.ArticleItem>().map { it.articleUi.articleId }

    private fun TopicState.adverts(): List<HomeFeedItem.MpuAdvertItem> =
        cachedAdverts.orEmpty().filterIsInstance<HomeFeedItem.MpuAdvertItem>()

    /** The topic's own ad unit, else the app's. */
    private fun resolveTopicAdsId(topic: Topic): String =
        topic.ads?.adId?.takeIf { it.isNotEmpty() } ?: appConfigDao.adId

    /** Each advert placeholder becomes an advert to be loaded by its view, numbered in feed order. */
    private fun withAdverts(items: List<HomeFeedItem>, adsId: String): List<HomeFeedItem> {
        // Slots count placeholders only. For [article, placeholder, article, placeholder], the two
        // adverts get slots 0 and 1.
        var slot = 0
        return items.map {
            if (it is HomeFeedItem.AdvertPlaceholderItem) {
                HomeFeedItem.AdvertItem(AdvertData(adsId, Ad.TeaserMpuAd(slot++, configRepository.domain)), it.style, it.theme)
            } else it
        }
    }

    /** Loads up to [count] adverts for the ad unit; failed loads are left out. */
    private suspend fun loadAdvertsFor(topicsId: String, count: Int): List<HomeFeedItem> =
        (0 until count).mapNotNull { slot ->
            val result = advertsRepository.fetchAdvert(AdvertData(topicsId, Ad.TeaserMpuAd(slot, configRepository.domain)))
            (result as? Success)?.value?.let { adView ->
                // Paused until the list shows it.
                adView.pause()
                // The advert's theme comes from the app's subscription config, like the content
                // items built in the refresh.
                HomeFeedItem.MpuAdvertItem(adView, theme = flavorConfig.subscription)
            }
        }

    /** Placeholders take the adverts in order; those left over stay placeholders. */
    private fun interleaveAdvertsFor(items: List<HomeFeedItem>, adverts: List<HomeFeedItem>): List<HomeFeedItem> {
        // Each placeholder takes the next advert from the queue. With three placeholders and two
        // adverts, the third placeholder stays as it was.
        val queue = ArrayDeque(adverts)
        return items.map { if (it is HomeFeedItem.AdvertPlaceholderItem) queue.removeFirstOrNull() ?: it else it }
    }

    /** Comment counts come from the comments service, which this page does not reach yet. */
    fun loadCommentsFor(items: List<HomeFeedItem>?) {
    }

    private suspend fun CoroutineScope.refreshContinuation(
        stateProvider: () -> TopicState,
        forceRefresh: Boolean,
        fetch: Boolean = true,
    ) {
        // The topic key and subscription flag are read once, so a state change during the refresh
        // does not affect this run.
        val topicKey = stateProvider().topicKey
        val subscribed = stateProvider().isSubscriptionActive
        // If no topic comes back, the refresh ends before anything is loaded or published.
        val topic = FetchTopicLambda(this@TopicExecutor, topicKey)(this) ?: return

        // Refresh the topic before loading its articles
        if (fetch) topicRepository.refreshTopic(topicKey, forceRefresh)
        // Content-only first pass: the article load is retried up to three times.
        val freshArticles = try {
            // If every attempt fails, the result falls back to an empty list, so the feed is still
            // published, just with no articles.
            flow { emit(articleRepository.loadArticlesForTopic(topicKey)) }.retry(3).first()
        } catch (e: Throwable) {
            null
        } ?: emptyList()

        // Publish the articles before any adverts are loaded
        withContext(mainContext) { RefreshArticlesLambda(this@TopicExecutor, freshArticles)(this) }
        // The feed is built from the articles alone, using the subscription flag read at the
        // start.
        val contentOnlyItems = freshArticles.buildForFlavor(
            flavorConfig,
            deviceConfig,
            isSubscriptionActive = subscribed,
            false,
            false,
            null,
            flavorConfig.subscription,
        )
        // Persist content-only teasers (fire-and-forget)
        launch { RefreshPersistLambda(this@TopicExecutor, contentOnlyItems)(this) }
        // This runs after the persist job is launched but without waiting for it to finish.
        withContext(mainContext) { RefreshTopicUpdateLambda(this@TopicExecutor, topic, contentOnlyItems)(this) }

        // For a subscriber, the content-only items are final and no advert work follows.
        if (subscribed) {
            withContext(mainContext) { RefreshEmptyLambda(this@TopicExecutor, contentOnlyItems)(this) }
            return
        } else if (!configRepository.isDebugBuild) {
            withContext(mainContext) {
                RefreshEmptyLambda(this@TopicExecutor, withAdverts(contentOnlyItems, resolveTopicAdsId(topic)))(this)
            }
            return
        }

        // Wait for a previous advert job to finish before starting a new one
        updateJob?.takeIf { isActive }?.join()

        // Second pass: fetch adverts in the background
        updateJob = scope.launch(mainContext) {
            // The number of adverts to load equals the number of placeholders, so three
            // placeholders ask for slots 0 to 2.
            val requiredAdSlotCount = contentOnlyItems.count { it is HomeFeedItem.AdvertPlaceholderItem }
            val adsId = resolveTopicAdsId(topic)
            // Use cached adverts from the current state if there are any; otherwise load them
            val currentState = stateProvider()
            // State is read again here, and a non-empty `cachedAdverts` is reused as it is. With
            // an empty or null list, the adverts are loaded instead, and each failed slot leaves
            // its placeholder unfilled.
            val cached = currentState.cachedAdverts?.takeIf { it.isNotEmpty() }
            val adverts = cached ?: loadAdvertsFor(
                topicsId = adsId,
                requiredAdSlotCount,
            )
            // The adverts are passed along with the mixed list, so the merge step receives both.
            val mixed = interleaveAdvertsFor(contentOnlyItems, adverts)
            withContext(mainContext) { RefreshMergeLambda(this@TopicExecutor, mixed, adverts)(this) }
        }
    }

    private fun removeSavedArticleContinuation() {
        // Only removal shows this snackbar from here; adding a saved article goes through
        // `AddSavedArticleLambda` instead.
        emitEffect(TopicEffect.ShowSavedArticleSnackbar(showSavedArticle = false))
    }
}
