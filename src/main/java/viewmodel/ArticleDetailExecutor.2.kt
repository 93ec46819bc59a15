/*
 * Drives one article detail screen: it turns view events into content results and one-off effects,
 * and loads the article body, recommendations, ads and text-to-speech state. Loading starts with
 * the LoadArticleContent action, which posts a bootstrap result and then reads content off the
 * main thread. When the paywall or a premium lock applies, the content is cut short behind a lock
 * marker before the final list is posted. Mutable fields shared by many handlers hold paywall,
 * placement, scroll and ad-slot state for the executor's whole life, so the order of Resume,
 * Pause, LoadAds and Destroy events decides which ads are paused, resumed or destroyed. Effects
 * and app events go out through the shared EventBus, and collectors on that bus turn subscription
 * and text-to-speech changes back into reloads.
 */
package viewmodel

import android.webkit.URLUtil
import app.analytics3.AnalyticsEventTracker
import app.analytics3.ArticleEntryPoint
import app.analytics3.ScrollDepth
import app.article.content.countAdSlots
import app.article.links.ShareIntentFactory
import app.article.overflow.ArticleOverflowSplitter
import app.content.ArticleJsonStore
import app.content.ArticleRepository
import app.content.DisplayController
import app.content.NotificationRepository
import app.content.TextToSpeechRepository
import app.content.TopicProgressStore
import app.content.TopicRepository
import app.content.TopicSettings
import app.content.UserSession
import app.events.AppEvent
import app.events.EventBus
import app.feed.model.ArticleElementType
import app.feed.model.TopicArticleKey
import app.feed.model.ShareTarget
import app.features.Entitlement
import app.logging.FeatureToggle
import app.media.id.MediaId
import app.media.playback.PlaybackController
import app.media.playback.PlayerCommand
import app.media.playback.PlaybackState
import app.media.playback.PlayerState
import app.media.playback.mediaType
import app.subscription.AppConfig
import app.subscription4.SubscriptionManager
import ads.Ad
import ads.AdContainer
import ads2.AdvertRepository
import obrivex.AdViewException
import allowance.Allowance
import article.ArticleTracker
import auth3.AuthManager
import com.google.gson.JsonObject
import com.jaltevio.article.fragment.adapter.content.LockedContent
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.LorroRenContent
import com.jaltevio.domain.model.textToSpeech.TextToSpeechState
import com.jaltevio.domain.util.SubscriptionTrigger
import crops.CropSizes
import app.articledetail.ArticleDetailIdlingResource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import logging.Logger
import mvi.BaseExecutor
import result.Failure
import result.Success
import ozone.config.OzonePrebidConfig
import article2.toRecommendedArticle
import lorroren.LorroRenFetcher
import saved.ArticleRepository as SavedArticlesRepository
import testing.idling.launchWithIdlingResource
import urls.buildAllTags
import urls.canonicalArticleUrl

/**
 * Executor for the article detail screen: handles actions and intents,
 * emitting results and one-off effects.
 */
class ArticleDetailExecutor constructor(
    private val articleRepository: ArticleRepository,
    private val verticalImageMapper: ArticleOverflowSplitter,
    private val topicRepository: TopicRepository,
    private val configRepository: UserSession,
    private val advertsRepository: AdvertRepository,
    private val flavorConfig: AppConfig,
    private val imageRatioResolver: CropSizes,
    private val savedArticlesRepository: SavedArticlesRepository,
    private val loginRepository: AuthManager,
    private val mantisRepository: ArticleJsonStore,
    private val subscriptionRepository: SubscriptionManager,
    private val ozoneConfigIdProvider: OzonePrebidConfig,
    private val articleDetailIdlingResource: ArticleDetailIdlingResource,
    private val articleAnalytics: AnalyticsEventTracker,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher,
    private val felizArticleRecommenderRepository: LorroRenFetcher,
    private val networkChecker: FeatureToggle,
    private val garlaTraRepository: TopicSettings,
    private val textToSpeechRepository: TextToSpeechRepository,
    private val mediaController: PlaybackController,
    private val engagementTracker: ArticleTracker,
    private val articleNotificationRepository: NotificationRepository,
    private val userFollowedTopicsRepository: TopicProgressStore,
    private val meteredPaywallRepository: DisplayController,
) : BaseExecutor<ArticleContract.Event, ArticleDetailAction, ArticleContract.State, ArticleContentResult, ArticleContract.Effect>(
    mainContext
) {

    // Null until handlePrimaryTag first runs, then fixed for the executor's life. Only a true
    // value switches on displayPrimaryTagPlacement in the posted ContentsResult.
    private var tagSaved: Boolean? = null
    // Stays NoneTarget until handlePrimaryTag gets a layout from garlaTraRepository. Once it is
    // set, it is passed as firstPlacement in every later ContentsResult.
    private var topicState: ShareTarget = ShareTarget.NoneTarget

    // Holds the current text-to-speech status lookup. retrieveTextToSpeechData cancels the old job
    // before starting a new one, so only one lookup runs at a time.
    private var ttsJob: Job? = null
    private var mediaSessionJob: Job? = null
    // Holds the login wait started by requireLoginThen. A new login request cancels it, so only
    // the most recent deferred action can run after sign-in.
    private var pendingSsoJob: Job? = null
    // Every ad container this executor fetched. Pause and Resume walk this list to pause or resume
    // loaded ads, and destroyAdSlots empties it.
    private val adSlots = mutableListOf<AdContainer>()

    // Makes the dismiss call in resumeArticle happen on the first resume only.
    private var hasStartedReading = false
    // Set once the content has been cut behind a lock marker. The paywall collector reads it to
    // ask for a refresh when the allowance becomes None.
    private var hasLockedContent = false
    // Scroll depths already reported for the current visit. It is cleared on Pause, so each visit
    // reports each depth at most once.
    private val viewedPercentages = mutableSetOf<Int>()

    // Set by the paywall visibility collector from the remaining allowance. It is posted as
    // shouldDisplayPaywall with each content result.
    private var isAdsEnabled = false
    private var isSubscriptionDisplayed = false
    // Starts true. disablePaywallTracking clears it before the user leaves for another screen, and
    // resumeArticle sets it again. onArticleViewed reads it to choose between dismissing and
    // pausing the metered paywall.
    private var isActivityResumed = true

    init {
        // The bus collector starts at construction, before any action, so text-to-speech events
        // reach the view from the start.
        listenForEvents()
    }

    private fun listenForEvents() {
        // This collection only ends when scope() is cancelled, which ties it to the executor's
        // life.
        scope().launch {
            EventBus.sharedEvents.collect(AppEventCollector(this@ArticleDetailExecutor))
        }
    }

    private fun postEvent(event: AppEvent) {
        // A new Main-dispatcher scope is used instead of scope(), so the emit coroutine is not a
        // child of the executor's jobs and cancelling them does not cancel a pending emit.
        CoroutineScope(Dispatchers.Main).launch { EventBus.emit(event) }
    }

    /** The listen button's state for a playback state. */
    private val PlaybackState.textToSpeechState: TextToSpeechState
        get() = when (playerState) {
            // Buffering counts as Requested, so the listen button shows progress while audio
            // loads. Any other player state resets the button to Init.
            PlayerState.Playing -> TextToSpeechState.Playing
            PlayerState.Paused -> TextToSpeechState.Paused
            PlayerState.Buffering -> TextToSpeechState.Requested
            else -> TextToSpeechState.Init
        }

    override fun executeAction(action: ArticleDetailAction) {
        // Passed on so the media-session listener can read the state when it starts.
        val getState = ::state
        when (action) {
            is ArticleDetailAction.LoadArticleContent -> {
                // A missing topic key becomes an empty string for the result and the content
                // lookup.
                val topicKey = action.topicKey ?: ""
                val immediateState = ArticleContentResult.BootstrapMessage(
                    action.articleUi,
                    topicKey
                )
                // The bootstrap result is posted before the content is read, so the view has the
                // article's basic data while the async load is still running.
                postResult(immediateState)

                loadArticleContent(action.articleUi, topicKey)

                // This runs after the bootstrap result has been posted, so the article id it reads
                // comes from the state that follows that result.
                listenToMediaSessionUpdates(getState)

                // Listen for app-level events
                scope().launch {
                    // A new collector is started for every LoadArticleContent action. Each one
                    // reloads that action's article when the subscription changes.
                    EventBus.sharedEvents.collect(ActionEventCollector(this@ArticleDetailExecutor, action, topicKey))
                }
            }
        }
    }

    private fun listenToMediaSessionUpdates(getState: () -> ArticleContract.State) {
        // Without the text-to-speech entitlement, no playback listener is started and the listen
        // button gets no updates from the player.
        if (configRepository.hasPurchase(Entitlement.TEXT_TO_SPEECH)) {
            // The article id is read once here, so every playback update is tagged with this
            // article, even if the state later changes.
            val articleId = getState().articleUi.articleId
            mediaSessionJob = scope().launch {
                mediaController.state.onEach { playbackState ->
                    postEvent(AppEvent.TextToSpeechEvent(articleId, playbackState.textToSpeechState))
                }.launchIn(this)
            }
        }
    }

    override fun processIntent(
        intent: ArticleContract.Event,
        getState: () -> ArticleContract.State
    ) {
        // Taken once at the start of the event. Branches that need the latest content list or
        // topic key call getState() again instead.
        val existingArticle = getState().articleUi
        when (intent) {
            is ArticleContract.Event.Resume -> {
                resumeArticle(
                    intent.displayBlurredBackground,
                    existingArticle,
                    intent.isWelveRixArticle,
                    intent.referrer
                )
            }

            is ArticleContract.Event.Pause -> {
                onArticleScrolled(
                    intent.percentageViewed,
                    intent.isActivityResumed,
                    existingArticle
                )
            }

            // Only the executor's own jobs and ads are released here. The executor itself ends
            // through dispose.
            ArticleContract.Event.Destroy -> {
                // Cancels running jobs and releases the ad slots
                cancelPendingJobs()
            }

            is ArticleContract.Event.LoadAds -> {
                loadAdsForState(getState(), intent.currentTopicAdId)
            }

            is ArticleContract.Event.AuthorClicked -> {
                onAuthorClicked(intent.author)
            }

            is ArticleContract.Event.GalleryClicked -> {
                postEvent(ArticleContract.Effect.OpenGallery(intent.articleLightContent))
            }

            is ArticleContract.Event.GenericVideoClicked -> onContentClicked(
                existingArticle,
                ArticleElementType.VIDEO,
                intent.articleLightContent
            )

            ArticleContract.Event.LeadMediaClicked -> {
                // Reads the first content item as the lead media. A null content list gives null,
                // which onContentClicked ignores.
                val leadMediaContent = getState().contentList?.get(0)
                onLeadMediaClicked(
                    leadMediaContent,
                    existingArticle
                )
            }

            // Uses the primary tag, or else the first tag. first() throws when tagsList is empty,
            // so there must be at least one of the two.
            ArticleContract.Event.LeadMediaTagClicked -> onTagClicked(
                existingArticle.primaryTag ?: existingArticle.tagsList.first()
            )

            is ArticleContract.Event.MoreTagsClicked -> {
                onTagClicked(intent.tag)
            }

            is ArticleContract.Event.OpenCommentsClicked -> {
                disablePaywallTracking()
                articleAnalytics.trackCommentsOpened()

                // Only the premium lock (subscription required and no active subscription) gates
                // comments. The metered paywall state plays no part here.
                if (isPremiumLocked(existingArticle)) {
                    postEvent(ArticleContract.Effect.OpenSubscriptionDialog(SubscriptionTrigger.ARTICLE_COMMENT))
                } else {
                    postEvent(ArticleContract.Effect.OpenComments(existingArticle))
                }
            }

            is ArticleContract.Event.YouTubeClicked -> onContentClicked(
                existingArticle,
                ArticleElementType.YOUTUBE_VIDEO,
                intent.articleLightContent
            )

            is ArticleContract.Event.SubscriptionTriggerClicked -> {
                onSubscriptionTriggered(intent.trigger)
            }

            ArticleContract.Event.RefreshArticle -> {
                // Reloads the article content with the current topic key. Nothing in this path
                // touches ads.
                loadAdsForTopic(existingArticle, getState().topicKey)
            }

            ArticleContract.Event.RequestTextToSpeech -> onTextToSpeechRequested(
                existingArticle.articleId,
                existingArticle.previewText,
                existingArticle.authorNames,
                existingArticle.textToSpeechState
            )

            is ArticleContract.Event.ShareContentClicked -> shareArticle(
                existingArticle,
                intent.shareArticleTitleString,
                intent.shareIdTypeString
            )

            is ArticleContract.Event.ContentJobProcessDone -> onRemoteProcessorDone(
                intent.articleId,
                intent.isParsingError,
                getState().isContentLoaded,
                existingArticle,
                getState().topicKey
            )

            is ArticleContract.Event.RefreshAfterRequestTextToSpeech -> onTextToSpeechRefresh(
                intent.articleId,
                intent.textToSpeechState,
                existingArticle,
                getState().topicKey
            )

            is ArticleContract.Event.SavedArticleClicked -> {
                articleAnalytics.trackArticleBookmarkTap()
                onSaveArticleClicked(getState().articleUi)
            }

            is ArticleContract.Event.ImageClicked -> {
                onImageClicked(intent.content)
            }

            is ArticleContract.Event.SignInClicked -> {
                onSsoRequired(intent.ssoEventOrigin)
            }

            is ArticleContract.Event.TrackArticleScroll -> {
                trackScrollMilestones(intent.scrollPercentage)
            }

            is ArticleContract.Event.RecommendedArticleClicked -> onIntentForwarded(intent)

            ArticleContract.Event.PrimaryTagPlacementClicked -> {
                onPrimaryTagPlacementClicked(existingArticle.primaryTag ?: existingArticle.tagsList.first())
            }

            ArticleContract.Event.IncrementPrimaryTagPlacementCount -> {
                // Tells the placement settings that another view of the primary tag placement has
                // happened.
                garlaTraRepository.collapse()
            }

            ArticleContract.Event.SetupPlacementsIfNeeded -> {
                handlePrimaryTag(existingArticle.primaryTag ?: existingArticle.tagsList.first())
            }

            is ArticleContract.Event.SetupPaywallIfNeeded -> {
                setupPaywallIfNeeded(intent.isFragmentVisible)
            }

            ArticleContract.Event.WhatsAppPlacementClicked -> {
                articleAnalytics.trackWhatsAppPlacementTapped()
                garlaTraRepository.discard()
                val cleanedUrlString = configRepository.whatsAppGroupUrl
                // An invalid URL posts nothing, but the tap is still tracked and the placement
                // discarded first.
                if (URLUtil.isValidUrl(cleanedUrlString)) {
                    postEvent(ArticleContract.Effect.OpenWhatsAppGroup(cleanedUrlString))
                }
            }

            // Dismissing the WhatsApp placement drops it, as tapping it does before opening the group.
            ArticleContract.Event.WhatsAppDismissClicked -> garlaTraRepository.discard()

            ArticleContract.Event.WhatsAppPrivacyPolicyClicked -> {
                val url = configRepository.privacyNoticeUrl
                postEvent(ArticleContract.Effect.OpenWebPrivacyPolicy(url))
            }

            ArticleContract.Event.TrackWhatsAppPlacementDisplayed -> {
                articleAnalytics.trackWhatsAppPlacementDisplayed()
            }

            is ArticleContract.Event.NotificationsPlacementClicked -> {
                onPermissionsRequested(intent.shouldRequestPermissions)
            }

            ArticleContract.Event.TrackNotificationsPlacementDisplayed -> {
                articleAnalytics.trackNotificationsPlacementDisplayed()
            }

            ArticleContract.Event.DoNotIncrementPaywall -> {
                // Calls disablePaywallTracking, so the next view check goes through checkPaywall
                // and the paywall is asked to show again.
                disablePaywallTracking()
            }
        }
    }

    private fun checkPaywall(articleUi: ArticleUi) {
        // Dismisses the metered paywall only when neither the paywall allowance nor a premium lock
        // blocks the article.
        if (!isLocked(getLockType(articleUi))) {
            meteredPaywallRepository.dismiss()
        }
    }

    private fun setupPaywallIfNeeded(isFragmentVisible: Boolean) {
        // Each SetupPaywallIfNeeded event starts another collection of the visibility flow. The
        // fragment-visible flag becomes the collector's resetLoading.
        scope().launch {
            meteredPaywallRepository.observeVisibility()
                .collect(LoadingStateCollector(isFragmentVisible))
        }
    }

    private fun getDefaultAdId(): String = configRepository.adUnitId

    // The paywall lock wins over the premium lock. For example, a subscription-only article with
    // the allowance Locked gives PAYWALL, not PREMIUM_ARTICLE.
    private fun getLockType(articleUi: ArticleUi): LockedContent.LockedContentType {
        return when {
            meteredPaywallRepository.state == Allowance.Locked -> LockedContent.LockedContentType.PAYWALL
            isPremiumLocked(articleUi) -> LockedContent.LockedContentType.PREMIUM_ARTICLE
            else -> LockedContent.LockedContentType.NONE
        }
    }

    // True only for subscription-only articles when the user has no active subscription. A
    // subscriber always reads such articles unlocked.
    private fun isPremiumLocked(articleUi: ArticleUi): Boolean = articleUi.subscriptionRequired && !subscriptionRepository.isSubscribed()

    private fun isLocked(lockType: LockedContent.LockedContentType): Boolean {
        return lockType != LockedContent.LockedContentType.NONE
    }

    // True for news or opinion pieces only. getRecommendationsDeferred uses it to decide which
    // articles may get recommendations.
    private fun isPremiumOrArticleLocked(articleUi: ArticleUi): Boolean = articleUi.isNews || articleUi.isOpinion

    // Fewer than two items (empty or a single item) counts as content that is not ready yet.
    private fun hasMultipleItems(dbContent: List<*>): Boolean = dbContent.size > 1

    private fun onArticleShownUnlocked(articleUi: ArticleUi) {
        if (!isLocked(getLockType(articleUi))) {
            meteredPaywallRepository.pause()
        }
    }

    private fun onArticleViewed(
        percentageViewed: Int,
        isActivityResumed: Boolean,
        articleUi: ArticleUi
    ) {
        // Below the 10% depth, neither branch runs and only setDisplayed(true) happens. At or
        // above it, the choice depends first on the field set by disablePaywallTracking, then on
        // the event's own flag.
        if (percentageViewed >= ScrollDepth.SCROLL_10_PERCENT.percent) {
            if (!this.isActivityResumed) {
                checkPaywall(articleUi)
            } else if (isActivityResumed) {
                // Only reached when both the field and the event flag say resumed. It pauses the
                // metered paywall for an unlocked article instead of dismissing it.
                onArticleShownUnlocked(articleUi)
            } else {
                checkPaywall(articleUi)
            }
        }
        // Runs for every Pause event, whatever the scroll depth.
        meteredPaywallRepository.setDisplayed(true)
    }

    private fun onArticleScrolled(
        percentageViewed: Int,
        isActivityResumed: Boolean,
        articleUi: ArticleUi
    ) {
        // Brackets the pause work so UI tests wait until the ads are paused.
        articleDetailIdlingResource.increment()
        articleAnalytics.trackArticleExit()
        // Cleared before the next visit, so scroll milestones are reported again when the user
        // comes back.
        viewedPercentages.clear()
        onArticleViewed(percentageViewed, isActivityResumed, articleUi)

        // Only ads that have finished loading are paused. Containers still loading are left alone.
        adSlots
            .filter { it.isLoaded() }
            .forEach { it.pause() }

        articleDetailIdlingResource.release()
    }

    private fun trackScrollMilestones(percentageViewed: Int) {
        // Reports every depth at or below the given percentage that has not been reported yet. For
        // example, a first call with 30 reports each depth up to 30, and a second call with 30
        // reports nothing.
        ScrollDepth.entries
            .map { it.percent }
            .forEach { percent ->
                if (percent <= percentageViewed && !viewedPercentages.contains(percent)) {
                    viewedPercentages.add(percent)
                    // The percent came from ScrollDepth.entries, so the lookup always finds its
                    // entry. SCROLL_NONE is only the fallback for other values.
                    val scrollDepth = getScrollDepth(percent)
                    articleAnalytics.trackArticleScroll(scrollDepth)
                    engagementTracker.trackScrolledPercentage(scrollDepth.percent)
                }
            }
        articleDetailIdlingResource.release()
    }

    private fun getScrollDepth(percentageViewed: Int): ScrollDepth {
        // Needs an exact match of the percent. Any value that is not one of the entries' percents
        // maps to SCROLL_NONE.
        return ScrollDepth.entries.firstOrNull { it.percent == percentageViewed } ?: ScrollDepth.SCROLL_NONE
    }

    private fun onContentClicked(
        articleUi: ArticleUi,
        contentType: ArticleElementType,
        content: Content?
    ) {
        // Null content does nothing: no tracking, no paywall change and no effect.
        content?.let {
            disablePaywallTracking()
            engagementTracker.trackContentClicked()
            postEvent(ArticleContract.Effect.OpenVideo(articleUi, contentType, it))
        }
    }

    private fun disablePaywallTracking() {
        // Called before every action that leaves the article for another screen. The next view
        // check then takes the checkPaywall path, and the paywall is asked to show again on
        // return.
        isActivityResumed = false
        meteredPaywallRepository.requestRedisplay(true)
    }

    private fun onSubscriptionTriggered(trigger: SubscriptionTrigger) {
        disablePaywallTracking()
        postEvent(ArticleContract.Effect.OpenSubscriptionDialog(trigger))
    }

    private fun onPermissionsRequested(shouldRequestPermissions: Boolean) {
        postEvent(
            if (shouldRequestPermissions) {
                ArticleContract.Effect.RequestNotificationsPermission
            } else {
                ArticleContract.Effect.OpenNotificationSettings
            }
        )
    }

    private fun handleTextToSpeechState(
        articleId: String,
        articleTitle: String,
        articleAuthor: String,
        textToSpeechState: TextToSpeechState
    ) {
        // Only Init starts a request. Requested is ignored so repeated taps do not start a second
        // lookup while one is running. Playing or Paused goes to the player instead.
        when (textToSpeechState) {
            TextToSpeechState.Init -> {
                Logger.withTag("Text-to-speech").info("TextToSpeechEvent = Requested")
                // Requested is posted before the lookup starts, so the button shows progress right
                // away. A failed lookup posts Init again.
                postEvent(AppEvent.TextToSpeechEvent(articleId, TextToSpeechState.Requested))
                retrieveTextToSpeechData(
                    articleId,
                    articleTitle,
                    articleAuthor,
                    textToSpeechState
                )
            }

            TextToSpeechState.Requested -> {
                // Do nothing for this case.
            }

            TextToSpeechState.Playing, TextToSpeechState.Paused -> {
                // Sends the player's play/pause command only when the current media is this
                // article's text-to-speech item.
                stopTextToSpeechIfPlaying(articleId)
            }
        }
    }

    private fun onTextToSpeechRequested(
        articleId: String,
        articleTitle: String,
        articleAuthor: String,
        textToSpeechState: TextToSpeechState
    ) {
        articleAnalytics.trackListenToArticle()
        // Every tap is tracked first. Users without an active subscription get the subscription
        // dialog instead of audio.
        if (subscriptionRepository.isSubscribed()) {
            handleTextToSpeechState(
                articleId,
                articleTitle,
                articleAuthor,
                textToSpeechState
            )
        } else {
            disablePaywallTracking()
            postEvent(ArticleContract.Effect.OpenSubscriptionDialog(SubscriptionTrigger.TEXT_2_SPEECH))
        }
    }

    private fun onTextToSpeechRefresh(
        articleId: String,
        textToSpeechState: TextToSpeechState,
        articleUi: ArticleUi,
        topicKey: String
    ) {
        Logger.withTag("Text-to-speech").info("onRequestTextToSpeechRefresh, state: $textToSpeechState")
        // The new state is written into the article object only when the ids match. The content is
        // reloaded either way.
        if (articleUi.articleId == articleId) {
            articleUi.textToSpeechState = textToSpeechState
        }
        loadArticleContent(articleUi, topicKey)
    }

    private fun requestTextToSpeech(
        articleId: String,
        articleTitle: String,
        articleAuthor: String,
        metadataUrl: String,
        textToSpeechState: TextToSpeechState
    ) {
        val mediaId = mediaController.media?.mediaId
        // If a request is already underway for the media that is loaded now, the media is not set
        // again. Only the Init state always replaces the media.
        if (textToSpeechState != TextToSpeechState.Init && mediaId == articleId) {
            return
        }
        // The title and author given here come from the article's previewText and authorNames,
        // through onTextToSpeechRequested.
        mediaController.setMedia(
            MediaId.TextToSpeechId(
                articleId,
                metadataUrl,
                articleTitle,
                articleAuthor
            )
        )
    }

    private fun retrieveTextToSpeechData(
        articleId: String,
        articleTitle: String,
        articleAuthor: String,
        textToSpeechState: TextToSpeechState
    ) {
        // Cancels an earlier lookup, so a stale result cannot set the media after a newer request.
        ttsJob?.cancel()
        ttsJob = scope().launch {
            when (val result = textToSpeechRepository.getTextToSpeechStatus(articleId)) {
                is Success -> withContext(mainContext) {
                    // The status lookup may run off the main dispatcher. Setting the media
                    // switches to mainContext.
                    requestTextToSpeech(articleId, articleTitle, articleAuthor, result.value.metadataUrl, textToSpeechState)
                }

                is Failure -> {
                    Logger.withTag("Text-to-speech").info(result.exception.message.toString())
                    // Posting Init on failure returns the listen button from Requested to its
                    // starting state.
                    postEvent(AppEvent.TextToSpeechEvent(articleId, TextToSpeechState.Init))
                }
            }
        }
    }

    private fun stopTextToSpeechIfPlaying(articleId: String) {
        // Both the article id and the text-to-speech media type must match. Other media with the
        // same id is not toggled.
        if (mediaController.media?.mediaId == articleId &&
            mediaController.media?.mediaType == "textToSpeech"
        ) {
            mediaController.sendCommand(PlayerCommand.PlayPauseCurrent)
        }
    }

    private fun cancelPendingJobs() {
        // Stops the status lookup and the playback listener, then pauses, destroys and forgets
        // every ad slot.
        ttsJob?.cancel()
        mediaSessionJob?.cancel()
        destroyAdSlots()
    }

    // The store's end (the view model's onCleared) also ends the article's analytics.
    override fun dispose() {
        articleAnalytics.release()
        super.dispose()
    }

    // isRetrying defaults to true. A first load that finds too little content then waits silently
    // for ContentJobProcessDone, which reloads with false.
    private fun loadArticleContent(article: ArticleUi, topicKey: String, isRetrying: Boolean = true) {
        val topic = article.toTopic(topicKey)
        Logger.info(
            "[loadArticleContent]articleId: ${article.articleId} state[${article.textToSpeechState}]"
        )
        // The idling resource stays busy until the whole load has posted its result or stopped
        // early.
        scope().launchWithIdlingResource(articleDetailIdlingResource, mainContext) {
            // The database read runs on ioContext through async, and this coroutine waits for it.
            val contentListFromDbAsync = getArticleContentDeferred(topic, article)

            val contentListFromDb = contentListFromDbAsync.await()

            if (!hasMultipleItems(contentListFromDb)) {
                // Only a retried load reports failure. For example, a one-item list on the first
                // load posts nothing, while the same list after processing posts
                // NoResultAfterRetryOrProcessingError.
                if (!isRetrying) {
                    postResult(ArticleContentResult.NoResultAfterRetryOrProcessingError)
                }
                return@launchWithIdlingResource
            }

            val lockType = getLockType(article)
            val isContentLocked = isLocked(lockType)

            // Locked content is cut short and no recommendations are fetched. Unlocked content
            // gets the recommendation block appended when one is returned.
            val finalContentList = if (isContentLocked) {
                contentListFromDb.appendLockedContent(lockType)
            } else {
                val recommendationContent = getRecommendationsDeferred(article).await()
                recommendationContent?.let { contentListFromDb + it } ?: contentListFromDb
            }

            // The placement fields and isAdsEnabled are read when the result is posted. Changes
            // made after that only show up in the next load.
            postResult(
                ArticleContentResult.ContentsResult(
                    contents = finalContentList,
                    displayPrimaryTagPlacement = tagSaved == true,
                    firstPlacement = topicState,
                    shouldDisplayPaywall = isAdsEnabled,
                    isArticleLocked = isContentLocked
                )
            )
        }
    }

    // Keeps only the first two items and appends the locked content marker
    private fun List<Content>.appendLockedContent(lockType: LockedContent.LockedContentType): List<Content> {
        // Keeps at most two items and then adds the marker. From loadArticleContent the list
        // always has at least two items, so a five-item list becomes three items: two contents
        // plus the marker.
        val lockedList = subList(0, minOf(2, size)).toMutableList()
        lockedList.add(LockedContent(lockType))
        // Once set, this flag is never cleared in this executor, so a later None allowance still
        // asks for a refresh.
        hasLockedContent = true
        return lockedList.toList()
    }

    private fun getArticleContentDeferred(
        topic: TopicArticleKey,
        article: ArticleUi
    ): Deferred<List<Content>> = scope().async(ioContext) {
        // Any throwable from the repository, including a cancellation, is caught and turned into
        // an empty list.
        val result = try {
            Success(articleRepository.loadContents(topic))
        } catch (e: Throwable) {
            Failure(e)
        }
        when (result) {
            is Success -> verticalImageMapper.splitOverflowingContent(result.value.orEmpty())

            is Failure -> {
                Logger.error(
                    result.exception,
                    "Error returning content for article ${article.articleId}: ${result.exception.message}"
                )
                // An empty list fails the two-item check in loadArticleContent, so a load error is
                // handled the same way as missing content.
                emptyList()
            }
        }
    }

    private fun onRemoteProcessorDone(
        articleId: String,
        isParsingError: Boolean,
        isContentLoaded: Boolean,
        articleUi: ArticleUi,
        topicKey: String
    ) {
        // The id match ignores case. Events for another article, or for content that is already
        // loaded, are ignored.
        if (!isContentLoaded && articleId.equals(articleUi.articleId, ignoreCase = true)) {
            Logger.info("#onRemoteProcessorDone: $articleId")
            if (!isParsingError) {
                // Reloads with isRetrying false, so if the content is still too short the view now
                // gets the no-result outcome.
                loadArticleContent(articleUi, topicKey, false)
            } else {
                postResult(ArticleContentResult.NoResultAfterRetryOrProcessingError)
            }
        }
    }

    private fun loadAdsForTopic(articleUi: ArticleUi, topicKey: String) {
        loadArticleContent(articleUi, topicKey)
    }

    private fun loadAdsForState(state: ArticleContract.State, currentTopicAdId: String?) {
        // Ads load only for users without an active subscription and with an allowance that is not
        // Locked.
        if (!subscriptionRepository.isSubscribed() && meteredPaywallRepository.state !is Allowance.Locked) {
            // Debug builds fetch ads inside the executor. Other builds only send the leaderboard
            // config for the view to load.
            if (configRepository.isDebugBuild) {
                prefetchAds(state, currentTopicAdId)
            } else {
                createLeaderboardAdConfig(state, currentTopicAdId)
            }
        }
    }

    private fun shareArticle(
        articleUi: ArticleUi,
        shareArticleTitleString: String,
        shareIdTypeString: String
    ) {
        // Sharing leaves the screen, so paywall tracking is switched off first.
        disablePaywallTracking()

        articleAnalytics.trackArticleShared()
        engagementTracker.trackShareClicked()

        val shareIntent = ShareIntentFactory.createShareIntent(
            shareArticleTitleString,
            shareIdTypeString,
            articleUi.shareUrl,
            articleUi.displayHeadline
        )
        postEvent(ArticleContract.Effect.ShareArticle(shareIntent))
    }

    private fun onSaveArticleClicked(articleUi: ArticleUi) {
        // Not logged in: opens login and re-runs this method after a matching sign-in, which
        // checks everything again.
        if (!loginRepository.isLoggedIn) {
            requireLoginThen(
                eventOrigin = SsoEventOrigin.SavedArticles(Trigger.Article),
                triggerAction = { onSaveArticleClicked(articleUi) }
            )
            return
        }
        // Logged in but without SSO enabled: shows the verify dialog and saves nothing.
        if (loginRepository.isLoggedIn && !loginRepository.isSsoEnabled) {
            postEvent(ArticleContract.Effect.ShowUnVerifyDialog(loginRepository.providerName))
            return
        }

        // The saved flag decides the toggle. Only adding is reported to the engagement tracker
        // before the call.
        if (articleUi.isSaved) {
            removeSavedArticle(articleUi)
        } else {
            engagementTracker.trackSaveClicked()
            addSavedArticle(articleUi)
        }
    }

    private fun addSavedArticle(articleUi: ArticleUi) {
        scope().launch {
            // The repository call runs on ioContext. Any throwable becomes a Failure that is only
            // logged, and articleUi.saved stays as it was.
            val result = try {
                withContext(ioContext) {
                    savedArticlesRepository.addSavedArticles(listOf(articleUi.articleId))
                }
                Success(Unit)
            } catch (e: Throwable) {
                Failure(e)
            }
            if (result is Success) {
                articleAnalytics.trackArticleAddedToBookmarks()
                // Changes the shared article object in place, so the next tap removes the article
                // again.
                articleUi.saved = true
                postEvent(ArticleContract.Effect.SavedArticleAdded)
            }
            if (result is Failure) {
                Logger.error(result.exception)
            }
        }
    }

    private fun removeSavedArticle(articleUi: ArticleUi) {
        scope().launch {
            // Same as adding: a failure leaves the saved flag untouched and posts no effect.
            val result = try {
                withContext(ioContext) {
                    savedArticlesRepository.removeSavedArticles(listOf(articleUi.articleId))
                }
                Success(Unit)
            } catch (e: Throwable) {
                Failure(e)
            }
            if (result is Success) {
                articleAnalytics.trackArticleRemovedFromBookmarks()
                articleUi.saved = false
                postEvent(ArticleContract.Effect.SavedArticleRemoved)
            }
            if (result is Failure) {
                Logger.error(result.exception)
            }
        }
    }

    private fun onSsoRequired(ssoEventOrigin: SsoEventOrigin) {
        // Opens login with no follow-up action, unlike requireLoginThen. A logged-in user with SSO
        // enabled gets nothing.
        if (!loginRepository.isLoggedIn) {
            disablePaywallTracking()
            postEvent(ArticleContract.Effect.OpenLoginDialog(ssoEventOrigin))
            return
        }

        if (loginRepository.isLoggedIn && !loginRepository.isSsoEnabled) {
            postEvent(ArticleContract.Effect.ShowUnVerifyDialog(loginRepository.providerName))
        }
    }

    private fun requireLoginThen(
        eventOrigin: SsoEventOrigin,
        triggerAction: () -> Unit
    ) {
        if (!loginRepository.isLoggedIn) {
            // Cancels any earlier wait, so only the action of the latest login prompt runs.
            pendingSsoJob?.cancel()
            disablePaywallTracking()
            postEvent(ArticleContract.Effect.OpenLoginDialog(eventOrigin))
            // The wait begins after the login dialog effect is posted. It only reacts to sign-in
            // events that arrive after that.
            pendingSsoJob = observeLogin(eventOrigin) { triggerAction() }

            return
        }

        // A logged-in, SSO-enabled user passes through both checks and triggerAction is not called
        // here. The callers handle that case themselves.
        if (loginRepository.isLoggedIn && !loginRepository.isSsoEnabled) {
            postEvent(ArticleContract.Effect.ShowUnVerifyDialog(loginRepository.providerName))
        }
    }

    private fun observeLogin(
        origin: SsoEventOrigin,
        onSuccess: () -> Unit
    ): Job = scope().launch {
        // Keeps events that carry user info and match the origin. take(1) makes the action run at
        // most once.
        loginRepository.observeEvents().loginEventFlow()
            .loginResultFlow(origin)
            .take(1)
            .collect(LoginResultCollector(onSuccess))
    }

    /** Sign-in events that carry a user. */
    private fun Flow<SsoEvent>.loginEventFlow(): Flow<SsoEvent> = filter { it.userInfo != null }

    /** Those of them that answer [origin]. */
    private fun Flow<SsoEvent>.loginResultFlow(origin: SsoEventOrigin): Flow<SsoEvent> =
        filter { it.eventOrigin == origin }

    private fun onAuthorClicked(author: Author) {
        engagementTracker.trackAuthorClicked()
        // The author lookup runs on ioContext, and the effect is posted from mainContext.
        scope().launch(ioContext) {
            withContext(mainContext) {
                postEvent(ArticleContract.Effect.OpenSingleTopic(topicRepository.getAuthorName(author), author.authorName))
            }
        }
    }

    private fun onImageClicked(content: ImageContent) {
        disablePaywallTracking()
        engagementTracker.trackMediaClicked()

        postEvent(ArticleContract.Effect.OpenImage(content))
    }

    private fun onGalleryClicked(content: GalleryContent) {
        disablePaywallTracking()
        engagementTracker.trackMediaClicked()

        postEvent(ArticleContract.Effect.OpenGallery(content))
    }

    private fun onLeadMediaClicked(
        leadMediaContent: Content?,
        articleUi: ArticleUi
    ) {
        scope().launch {
            // A gallery or image opens its viewer. Anything else, including null, goes to the
            // video path, which ignores null.
            when (leadMediaContent) {
                is GalleryContent -> onGalleryClicked(leadMediaContent)
                is ImageContent -> onImageClicked(leadMediaContent)
                else -> onContentClicked(articleUi, ArticleElementType.VIDEO, leadMediaContent)
            }
        }
    }

    private fun onPrimaryTagPlacementClicked(tag: Tag) {
        // Logged-in users with SSO enabled look the topic up. Others go through login first and
        // this method runs again after sign-in.
        if (loginRepository.isLoggedIn) {
            if (!loginRepository.isSsoEnabled) {
                postEvent(ArticleContract.Effect.ShowUnVerifyDialog(loginRepository.providerName))
                return
            }
            scope().launch(ioContext) {
                val topicKey = topicRepository.getTagName(tag)
                // No topic for the tag ends the work with nothing posted.
                val topic = topicRepository.getTopic(topicKey) ?: return@launch
                // The confirmation is posted only when the topic is already completed in the
                // followed-topics store. Otherwise nothing reaches the view.
                if (userFollowedTopicsRepository.hasCompletedTopic(topic.key)) {
                    withContext(mainContext) {
                        postEvent(ArticleContract.Effect.OnTopicAddedFromRecommendationPlacement)
                    }
                }
            }
            return
        }
        requireLoginThen(SsoEventOrigin.ArticlePrimaryTagPlacement) { onPrimaryTagPlacementClicked(tag) }
    }

    private fun onIntentForwarded(intent: ArticleContract.Event.RecommendedArticleClicked) {
        scope().launch {
            // Emits straight onto the bus from scope(), not through postEvent, so this emit is
            // cancelled along with the executor's jobs.
            EventBus.emit(AppEvent.ArticleDeepLinkClickedEvent(intent.url, intent.articleId, intent.referrer))
        }
    }

    private fun onTagClicked(tag: Tag) {
        engagementTracker.trackTagClicked()
        scope().launch(ioContext) {
            // The tag is followed only for SSO-enabled users. The topic screen opens either way.
            if (loginRepository.isSsoEnabled) {
                topicRepository.followTag(tag)
            }
            val name = tag.name

            val topicKey = topicRepository.getTagName(tag)

            withContext(mainContext) {
                postEvent(ArticleContract.Effect.OpenSingleTopic(topicKey, name))
            }
        }
    }

    private fun getRecommendationsDeferred(articleUi: ArticleUi): Deferred<LorroRenContent?> {
        return scope().async(ioContext) {
            // Recommendations are fetched only when analytics and the feature toggle are on and
            // the article is news or opinion. In any other case the content list is posted without
            // them.
            if (!configRepository.isAnalyticsEnabled || !networkChecker.isEnabled || !isPremiumOrArticleLocked(articleUi)) {
                return@async null
            }
            // Also gives null when the article has no online URL or no canonical form of it.
            val appPage = articleUi.onlineContentUrl ?: return@async null
            val canonicalUrl = canonicalArticleUrl(appPage) ?: return@async null
            // Asks the recommender for at most three items.
            val itemCount = 3
            when (val result = felizArticleRecommenderRepository.fetchLorroRen(canonicalUrl, itemCount)) {
                is Success -> {
                    // An empty answer gives null, so no empty recommendation block is appended.
                    result.value
                        .takeIf { it.isNotEmpty() }
                        ?.let { feelsRecommendations ->
                            LorroRenContent(feelsRecommendations.map { it.toRecommendedArticle() })
                        }
                }

                is Failure -> {
                    Logger.info("Could not load article recommendations; error: ${result.exception.message}")
                    null
                }
            }
        }
    }

    // Called with the new subscription state. A refresh is always requested, and when active is
    // true the leaderboard is hidden and all ad slots destroyed.
    private fun setActive(active: Boolean) {
        postEvent(ArticleContract.Effect.RefreshArticle)

        if (active) {
            postEvent(ArticleContract.Effect.HideLeaderboardAd)
            destroyAdSlots()
        }
    }

    private fun prefetchAds(state: ArticleContract.State, currentTopicAdId: String?) {
        // Ads from any earlier load are destroyed before new ones are fetched, so repeated LoadAds
        // events do not pile up slots.
        destroyAdSlots()
        Logger.withTag("ArticleDetail").info("executor.prefetchAds")

        scope().launch {
            val topicAdId = currentTopicAdIdOrDefault(currentTopicAdId)
            val appPage = state.articleUi.articleId
            val allTags = buildAllTags(state.articleUi.tags, flavorConfig.appLabel)
            val mantisData = mantisRepository.getArticleJson(state.articleUi.articleId)
            // An empty string when the article has no online URL or it cannot be made canonical.
            val articleUrlString = state.articleUi.onlineContentUrl?.let { canonicalArticleUrl(it) } ?: ""
            val leaderBoardAdvertData = AdvertData(topicAdId,
                Ad.LeaderBoardAd(allTags, appPage, articleUrlString, mantisData, 0),
                createPageAdConfig(articleUrlString))

            when (val advertResult = advertsRepository.fetchAdvert(leaderBoardAdvertData)) {
                is Success -> {
                    adSlots.add(advertResult.value)
                    postEvent(
                        ArticleContract.Effect.ShowLeaderboardAd(
                            advertResult.value,
                            isLocked(getLockType(state.articleUi))
                        )
                    )
                }
                is Failure -> {
                    // When the failure carries an ad view, that view is destroyed, because it is
                    // never added to adSlots.
                    if (advertResult.error is AdViewException) {
                        advertResult.error.adView.destroy()
                    }
                    Logger.info(advertResult.exception.message)
                }
            }

            // Without a content list, only the leaderboard is fetched. The number of MPU slots
            // comes from the current content.
            val currentContent = state.contentList ?: return@launch
            val nbrOfMPUs = currentContent.countAdSlots()

            prefetchMpuAds(
                nbrOfMPUs = nbrOfMPUs,
                adUnitId = topicAdId,
                articleId = appPage,
                articleUrlString = articleUrlString,
                allTags = allTags,
                mantisData = mantisData,
                state = state
            )
        }
    }

    private fun currentTopicAdIdOrDefault(currentTopicAdId: String?): String {
        // A null topic ad id falls back to the configured default ad unit.
        return currentTopicAdId ?: getDefaultAdId()
    }

    private fun createLeaderboardAdConfig(state: ArticleContract.State, currentTopicAdId: String?) {
        scope().launch {
            val topicAdId = currentTopicAdIdOrDefault(currentTopicAdId)
            val appPage = state.articleUi.articleId
            val allTags = buildAllTags(state.articleUi.tags, flavorConfig.appLabel)
            val mantisData = mantisRepository.getArticleJson(state.articleUi.articleId)
            val articleUrlString = state.articleUi.onlineContentUrl?.let { canonicalArticleUrl(it) } ?: ""
            val advertData = AdvertData(topicAdId,
                Ad.LeaderBoardAd(
                    allTags,
                    appPage,
                    articleUrlString,
                    mantisData,
                    0
                ),
                createPageAdConfig(articleUrlString)
            )

            // Unlike the prefetch path, this only builds the config. The view loads the
            // leaderboard, knowing whether topics exist and whether the article is locked.
            postEvent(
                ArticleContract.Effect.LoadLeaderboardAd(
                    config = advertData,
                    arePushSectionsAvailable = !topicRepository.topics.isEmpty(),
                    isArticleLocked = isLocked(getLockType(state.articleUi))
                )
            )
        }
    }

    private fun createPageAdConfig(appPage: String): AdvertData.PrebidConfig? {
        // Null when no sticky-banner unit is set up, and the advert then goes out with no page
        // config.
        return ozoneConfigIdProvider.getStickyBannerAdUnit()
            ?.let { AdvertData.PrebidConfig(it, appPage) }
    }

    private suspend fun prefetchMpuAds(
        nbrOfMPUs: Int,
        adUnitId: String,
        articleId: String,
        articleUrlString: String,
        allTags: String,
        mantisData: JsonObject?,
        state: ArticleContract.State
    ) {
        // Fetches the slots one by one in index order inside the caller's coroutine, so each
        // effect reaches the view in slot order.
        buildMpuAdConfigs(
            nbrOfMPUs = nbrOfMPUs,
            adUnitId = adUnitId,
            articleId = articleId,
            articleUrlString = articleUrlString,
            allTags = allTags,
            mantisData = mantisData
        ).forEach { config ->
            when (val result = advertsRepository.fetchAdvert(config.advertData)) {
                is Success -> {
                    adSlots.add(result.value)
                    // A prefetched ad is paused right away and is only resumed when the article
                    // resumes.
                    result.value.pause()
                    Logger.withTag("ArticleDetail").info("ad prefetched")
                    postEvent(ArticleContract.Effect.OnAdLoaded(result.value, config.index, isLocked(getLockType(state.articleUi))))
                }

                is Failure -> {
                    // On failure, the failed ad view is kept and posted only when the slot allows
                    // fallback and the error carries a view. Other failures leave the slot empty.
                    if (config.isFallbackEnabled && result.error is AdViewException) {
                        Logger.withTag("ArticleDetail").info("ad prefetch failed")
                        adSlots.add(result.error.adView)
                        postEvent(ArticleContract.Effect.OnAdLoaded(result.error.adView, config.index, isLocked(getLockType(state.articleUi))))
                    }
                }
            }
        }
    }

    private fun buildMpuAdConfigs(
        nbrOfMPUs: Int,
        adUnitId: String,
        articleId: String,
        articleUrlString: String,
        allTags: String,
        mantisData: JsonObject?
    ): List<ArticleAdData> = List(nbrOfMPUs) { count ->
        val prebidConfig = createPrebidConfig(articleUrlString, count)
        // The first MPU slot uses the Primis ad unit and gets no prebid config. Later
        // slots use the topic ad unit. For example, three slots give index 0 with the Primis unit,
        // then indexes 1 and 2 with the topic unit plus prebid when an id exists.
        val effectiveAdUnitId = if (count == 0) flavorConfig.primisAdUnitId ?: adUnitId else adUnitId
        val advertData = AdvertData(
            effectiveAdUnitId,
            Ad.MpuAd(allTags, articleId, articleUrlString, mantisData, count),
            prebidConfig
        )
        // Fallback is on for every slot in non-debug builds and only for slot 0 in debug builds.
        // For example, three slots in a debug build give true, false, false.
        ArticleAdData(
            index = count,
            advertData = advertData,
            isFallbackEnabled = !configRepository.isDebugBuild || count == 0,
            theme = flavorConfig.subscription
        )
    }

    private fun createPrebidConfig(
        appPage: String,
        index: Int
    ): AdvertData.PrebidConfig? {
        // Slot 0 never gets prebid. Later slots get it only when a prebid unit id is set up.
        if (index == 0) return null
        val ozonePrebidConfigId = ozoneConfigIdProvider.getPrebidAdUnitId() ?: return null
        return AdvertData.PrebidConfig(ozonePrebidConfigId, appPage)
    }

    private fun destroyAdSlots() {
        // Each container is paused before it is destroyed. The list is cleared afterwards, so
        // later pause and resume loops skip destroyed ads.
        adSlots.forEach { container ->
            container.pause()
            container.destroy()
        }
        adSlots.clear()
    }

    private fun resumeArticle(
        shouldDisplayBlurredBackground: Boolean,
        articleUi: ArticleUi,
        isWelveRixArticle: Boolean,
        referrer: String?
    ) {
        articleAnalytics.trackArticleOpened()
        articleAnalytics.trackPageViewed()
        engagementTracker.trackArticleResume()

        // Set before anything else here, so the next Pause may use the pause path of
        // onArticleViewed again.
        isActivityResumed = true
        // Only articles opened from the message center or a push notification have their
        // notification removed, on ioContext.
        if (referrer == ArticleEntryPoint.MESSAGE_CENTER.value || referrer == ArticleEntryPoint.PUSH_NOTIFICATION.value) {
            scope().launch(ioContext) {
                articleNotificationRepository.removeNotification(articleUi.articleId)
            }
        }
        if (!hasStartedReading) {
            garlaTraRepository.dismiss()
            hasStartedReading = true
        }

        // Skipped for articles already marked as read.
        markArticleRead(articleUi, isWelveRixArticle)

        if (shouldDisplayBlurredBackground) {
            // A null image gives no effect, even when a blurred background was asked for.
            getBlurredBackgroundTitle(articleUi)?.let {
                postEvent(
                    ArticleContract.Effect.DisplayBlurredBackground(
                        it
                    )
                )
            }
        }

        postEvent(ArticleContract.Effect.OnArticleSelectedNotifyActivity(articleUi))

        // Resumes only ads that have finished loading, matching the pause done on the Pause event.
        adSlots
            .filter { it.isLoaded() }
            .forEach { it.resume() }

        // Releases the idling resource once the resume work is done.
        articleDetailIdlingResource.release()
    }

    // A non-empty template has the default crop name put into its format placeholder. An empty or
    // missing template falls back to smallImageUrl, which may be null.
    private fun getBlurredBackgroundTitle(articleUi: ArticleUi) =
        articleUi.imageTemplateUrl?.takeIf { it.isNotEmpty() }
            ?.format(imageRatioResolver.defaultCrop.name) ?: articleUi.smallImageUrl

    private fun handlePrimaryTag(tag: Tag) {
        // The placement list is checked only once. Later calls reuse the stored answer and do not
        // post the replacement effect again.
        if (tagSaved == null) {
            val inPlacementList =
                garlaTraRepository.containsTag(tag)
            if (inPlacementList) {
                postEvent(ArticleContract.Effect.ReplaceMoreTagsWithPrimaryTagPlacement)
            }
            tagSaved = inPlacementList
        }

        if (topicState == ShareTarget.NoneTarget) {
            // Asks for a layout on each call until one is found. The AddFirstPlacement effect is
            // then posted once.
            topicState = garlaTraRepository.getLayout() ?: ShareTarget.NoneTarget
            if (topicState != ShareTarget.NoneTarget) {
                postEvent(ArticleContract.Effect.AddFirstPlacement(topicState))
            }
        }
    }

    private fun markArticleRead(
        articleUi: ArticleUi,
        isWelveRixArticle: Boolean,
    ) {
        // Articles already read are skipped, so no repository call or read event happens for them.
        if (articleUi.alreadyRead) return
        scope().launch(ioContext) {
            val result = try {
                articleRepository.deleteArticle(articleUi.articleId)
                Success(Unit)
            } catch (e: Throwable) {
                Failure(e)
            }
            when (result) {
                is Success -> {
                    // The WelveRix read event is sent only after the repository call succeeds.
                    if (isWelveRixArticle) {
                        EventBus.emit(AppEvent.WelveRixArticleReadEvent)
                    }

                    Logger.info("Article ${articleUi.articleId} marked read")
                }

                is Failure -> Logger.error(result.exception)
            }
        }
    }

    /**
     * Reacts only to true emissions of the paywall's visibility; false values leave loading,
     * paywall and media state untouched.
     */
    inner class LoadingStateCollector(
        private val resetLoading: Boolean
    ) : FlowCollector<Boolean> {

        /**
         * Runs on every true emission. The allowance read decides whether ads stay on, whether the
         * paywall is set up, or whether the article is refreshed.
         */
        override suspend fun emit(value: Boolean) {
            if (value) {
                // Cleared first, so any allowance other than Default leaves ads off.
                isAdsEnabled = false
                if (isSubscriptionDisplayed) {
                    postEvent(ArticleContract.Effect.RemovePaywall)
                }
                when (val allowance = meteredPaywallRepository.state) {
                    is Allowance.Default -> {
                        // For example, a remaining allowance of 3 turns ads on, and 0 leaves them
                        // off.
                        isAdsEnabled = allowance.remainingAllowance > 0
                        // The paywall is set up only when the fragment was visible when
                        // observation started and the repository reports it collapsible. It is
                        // then marked displayed so the next emission removes it first.
                        if (resetLoading && meteredPaywallRepository.isCollapsible()) {
                            postEvent(ArticleContract.Effect.SetupPaywall)
                            meteredPaywallRepository.show()
                            isSubscriptionDisplayed = true
                        }
                    }
                    Allowance.None -> {
                        // A None allowance causes a refresh only after this executor has cut
                        // content behind a lock marker.
                        if (hasLockedContent) {
                            postEvent(ArticleContract.Effect.RefreshArticle)
                        }
                    }
                    Allowance.Locked -> {
                        // A Locked allowance hides the leaderboard and refreshes the article. The
                        // next load then sees the PAYWALL lock type and cuts the content short.
                        isSubscriptionDisplayed = false
                        postEvent(ArticleContract.Effect.HideLeaderboardAd)
                        postEvent(ArticleContract.Effect.RefreshArticle)
                    }
                }
                // Only collectors started while the fragment was visible clear the redisplay
                // request that disablePaywallTracking set.
                if (resetLoading) {
                    meteredPaywallRepository.requestRedisplay(false)
                }
                meteredPaywallRepository.setDisplayed(false)
            }
        }
    }

    /**
     * App-wide events for the loaded article: a change of subscription refreshes the article (its
     * lock and ads) and reloads the action's content.
     */
    private class ActionEventCollector(
        private val executor: ArticleDetailExecutor,
        private val action: ArticleDetailAction.LoadArticleContent,
        private val topicKey: String,
    ) : FlowCollector<AppEvent> {
        override suspend fun emit(value: AppEvent) {
            // Other app events are ignored. A subscription change first refreshes or drops ads,
            // then reloads the content with the new lock state.
            if (value is AppEvent.SubscriptionActiveEvent) {
                executor.setActive(value.active)
                executor.loadArticleContent(action.articleUi, topicKey)
            }
        }
    }

    /** Runs the pending action once the login it waits for has come. */
    private class LoginResultCollector(private val onSuccess: () -> Unit) : FlowCollector<SsoEvent> {
        override suspend fun emit(value: SsoEvent) = onSuccess()
    }

    /**
     * App-wide events seen by this screen: a text-to-speech state change is echoed to the view as
     * RefreshWhenTextToSpeechEvent, which asks back for the refresh of its article.
     */
    private class AppEventCollector(private val executor: ArticleDetailExecutor) : FlowCollector<AppEvent> {
        override suspend fun emit(value: AppEvent) {
            // Every text-to-speech event on the bus is forwarded, whatever article it is for. The
            // view decides whether it applies.
            if (value is AppEvent.TextToSpeechEvent) {
                executor.postEvent(
                    ArticleContract.Effect.RefreshWhenTextToSpeechEvent(value.articleId, value.textToSpeechState)
                )
            }
        }
    }
}
