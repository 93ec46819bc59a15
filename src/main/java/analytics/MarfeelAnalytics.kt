/*
 * Maps user actions from UserActionListener onto Marfeel Compass calls. Each action becomes a
 * ScreenEvent, which is rendered to a screen name and sent as a screen or new-page view, while
 * login and subscription state become a Compass UserType. The SDK is initialised in init only when
 * config.isMarfeelEnabled is true, and each tracking path checks the same flag first, so the
 * Compass tracker is never fetched while it is off.
 */
package analytics

import android.content.Context
import app.analytics3.AnalyticsConfig
import app.analytics3.UserActionListener
import com.marfeel.compass.tracker.CompassTracking
import timber.log.Timber
import app.feed.route.ScreenEvent
import com.marfeel.compass.core.model.compass.UserType

@Suppress("CyclomaticComplexMethod")
class MarfeelAnalytics(
    private val context: Context,
    private val config: AnalyticsConfig,
) : UserActionListener {
    init {
        if (config.isMarfeelEnabled) {
            Timber.d("Initialising Marfeel")
            CompassTracking.initialize(
                context,
                config.marfeelAccountId,
            )
        }
    }

    /**
     * Articles are identified by their URL and topics by their name, while the other screens use
     * fixed labels. The when has no else branch, so a new ScreenEvent subtype must be added here
     * before this compiles.
     */
    private fun screenName(event: ScreenEvent): String = when (event) {
        is ScreenEvent.Article -> event.url
        ScreenEvent.HomeFeed -> "Home Feed"
        ScreenEvent.LatestNews -> "My News Latest"
        ScreenEvent.PremiumTab -> "Premium"
        ScreenEvent.SavedArticles -> "Saved Articles"
        is ScreenEvent.Topic -> event.topicName
    }

    private fun getTracker() = CompassTracking.getInstance()

    /**
     * Subscription is checked first: a subscribed user who is not logged in is still reported as
     * Paid.
     */
    private fun getUserType(isLoggedIn: Boolean, hasActiveSubscription: Boolean): UserType {
        Timber.d("Marfeel getUserType: logged in: $isLoggedIn paid: $hasActiveSubscription")
        return when {
            hasActiveSubscription -> UserType.Paid
            isLoggedIn -> UserType.Logged
            else -> UserType.Anonymous
        }
    }

    private fun trackScreen(event: ScreenEvent) {
        if (!config.isMarfeelEnabled) return
        val screenName = screenName(event)
        Timber.d("MarfeelTrackScreen ::: $screenName")
        getTracker().trackScreen(screenName)
    }

    /**
     * Used only for articles, which count as new pages rather than screen views.
     */
    private fun trackNewPage(event: ScreenEvent) {
        if (!config.isMarfeelEnabled) return
        val screenName = screenName(event)
        Timber.d("MarfeelTrackNewPage ::: $screenName")
        getTracker().trackNewPage(screenName)
    }

    override fun onLogin() {
        trackScreen(ScreenEvent.SavedArticles)
    }

    override fun onLogout() {
        trackScreen(ScreenEvent.HomeFeed)
    }

    override fun setUserType(isLoggedIn: Boolean, hasActiveSubscription: Boolean) {
        if (!config.isMarfeelEnabled) return
        val userType = getUserType(isLoggedIn, hasActiveSubscription)
        Timber.d("Marfeel setUserType: $userType")
        getTracker().setUserType(userType)
    }

    override fun onTopicFollowed(topicName: String) {
        trackScreen(ScreenEvent.Topic(topicName))
    }

    override fun onSubscribe() {
        trackScreen(ScreenEvent.LatestNews)
    }

    override fun onArticleOpened(articleUrl: String) {
        trackNewPage(ScreenEvent.Article(articleUrl))
    }

    override fun onDismiss() {
        trackScreen(ScreenEvent.PremiumTab)
    }
}
