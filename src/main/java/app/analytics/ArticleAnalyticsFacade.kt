/*
 * Routes article analytics events to a tracker strategy chosen by the user's consent state.
 * Construction picks the first strategy from the current consent value, then a collector in the
 * facade's own scope replaces it under a mutex whenever consent changes. Most track methods launch
 * a coroutine that reads the delegate under that same mutex and forwards the event. Article open
 * and exit go straight to the Chartbeat manager and marfeelTracker, and onEvent goes to
 * paywallAnalytics, so none of these depend on consent.
 */
package app.analytics

import app.analytics3.AnalyticsEventTracker
import app.analytics3.ArticleAnalyticsData
import app.analytics3.ScrollDepth
import app.analytics3.TrackingListener
import app.analytics3.UserActionListener
import app.chartbeat.ChartbeatManager
import app.consent.ConsentManager
import app.pagetype.PageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ArticleAnalyticsFacade(
    private val chartbeatManager: ChartbeatManager,
    private val marfeelTracker: UserActionListener,
    private val consentRepository: ConsentManager,
    private val paywallAnalytics: TrackingListener,
    strategyProviderFactory: AnalyticsTrackerFactory.Factory,
    val analyticsData: ArticleAnalyticsData,
    val pageScreenType: PageType
) : AnalyticsEventTracker, TrackingListener {

    /**
     * SupervisorJob keeps a failure in one launched event from cancelling the consent collector or
     * the other events in this scope.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob())


    /**
     * The provider is built once from this article's data and page type, so each consent switch
     * yields a strategy for the same article.
     */
    private val strategyProvider = strategyProviderFactory.create(analyticsData, pageScreenType)

    private val mutex = Mutex()
    /**
     * Set synchronously from the current consent value so events sent before the collector first
     * runs still have a strategy.
     */
    private var analyticsDelegate: AnalyticsEventTracker =
        strategyProvider.forConsent(
            if (consentRepository.observeConsented().value) ManageTopicsItem.CONSENTED else ManageTopicsItem.UNCONSENTED
        )

    private val consentJob: Job

    init {
        // Swap the tracking strategy whenever the user's consent changes, until release.
        consentJob = coroutineScope.launch {
            // stateIn makes the current consent value the first emission, so the delegate is
            // recomputed once at start. mapLatest drops an unfinished swap when a newer value
            // arrives.
            consentRepository.observeConsented()
                .stateIn(this)
                .mapLatest { consented ->
                    mutex.withLock {
                        analyticsDelegate = strategyProvider.forConsent(
                            if (consented) ManageTopicsItem.CONSENTED else ManageTopicsItem.UNCONSENTED
                        )
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * Reading under the writer's mutex ensures each event sees the most recently assigned
     * strategy.
     */
    private suspend fun getAnalyticsDelegate(): AnalyticsEventTracker = mutex.withLock {
        analyticsDelegate
    }

    override fun trackArticleBookmarkTap() {
        // Returns at once. The event is forwarded later, using whichever strategy is current when
        // the coroutine runs.
        coroutineScope.launch {
            getAnalyticsDelegate().trackArticleBookmarkTap()
        }
    }

    override fun trackArticleAddedToBookmarks() {
        coroutineScope.launch {
            getAnalyticsDelegate().trackArticleAddedToBookmarks()
        }
    }

    override fun trackArticleRemovedFromBookmarks() {
        coroutineScope.launch {
            getAnalyticsDelegate().trackArticleRemovedFromBookmarks()
        }
    }

    override fun trackArticleOpened() {
        // Runs synchronously on the caller's thread with no consent check. The single topic key is
        // wrapped in a one-element list.
        chartbeatManager.trackView(
            analyticsData.shareUrl,
            analyticsData.articleTitle,
            analyticsData.authors,
            listOf(analyticsData.topicKey)
        )
        marfeelTracker.onArticleOpened(analyticsData.shareUrl)
    }

    override fun trackArticleShared() {
        coroutineScope.launch {
            getAnalyticsDelegate().trackArticleShared()
        }
    }

    override fun trackCommentsOpened() {
        coroutineScope.launch {
            getAnalyticsDelegate().trackCommentsOpened()
        }
    }

    override fun trackNotificationsPlacementDisplayed() {
        coroutineScope.launch {
            getAnalyticsDelegate().trackNotificationsPlacementDisplayed()
        }
    }

    override fun trackArticleExit() {
        // Stops the view started in trackArticleOpened, keyed by the same shareUrl.
        chartbeatManager.stopTrackingView(analyticsData.shareUrl)
    }

    override fun trackWhatsAppPlacementDisplayed() {
        coroutineScope.launch {
            getAnalyticsDelegate().trackWhatsAppPlacementDisplayed()
        }
    }

    override fun trackListenToArticle() {
        coroutineScope.launch {
            getAnalyticsDelegate().trackListenToArticle()
        }
    }

    override fun trackArticleScroll(percentage: ScrollDepth) {
        coroutineScope.launch {
            getAnalyticsDelegate().trackArticleScroll(percentage)
        }
    }

    override fun trackWhatsAppPlacementTapped() {
        coroutineScope.launch {
            getAnalyticsDelegate().trackWhatsAppPlacementTapped()
        }
    }

    override fun trackPageViewed() {
        coroutineScope.launch {
            getAnalyticsDelegate().trackPageViewed()
        }
    }

    override fun onEvent() {
        // Paywall events bypass the consent-selected strategy.
        paywallAnalytics.onEvent()
    }

    /**
     * Stops the consent collector, which otherwise keeps this facade alive; events already sent
     * still run.
     */
    override fun release() {
        consentJob.cancel()
    }
}
