package analytics

import android.content.Context
import app.analytics3.AnalyticsConfig
import app.analytics3.UserActionListener
import gg.b_2
import l80.a_2
import screen.ScreenEvent
import zf.f_2

/**
 * When Marfeel is disabled, the SDK is never initialised, and every tracking call below returns
 * early.
 */
@Suppress("CyclomaticComplexMethod")
class MarfeelAnalytics(
    private val context: Context,
    private val config: AnalyticsConfig,
) : UserActionListener {
    init {
        if (config.isMarfeelEnabled()) {
            a_2.a.a("Initialising Marfeel")
            b_2.a_5.b(
                context,
                config.marfeelAccountId(),
            )
        }
    }

    /**
     * The when has no else branch, so a new ScreenEvent needs a name here; articles and topics use
     * their own strings.
     */
    private fun screenName(event: ScreenEvent): String = when (event) {
        is ScreenEvent.ArticleOpened -> event.url
        ScreenEvent.HomeFeed -> "Home Feed"
        ScreenEvent.MyNewsLatest -> "My News Latest"
        ScreenEvent.Premium -> "Premium"
        ScreenEvent.SavedArticles -> "Saved Articles"
        is ScreenEvent.TopicFollowed -> event.topicName
    }

    private fun getTracker() = b_2.a_5.a()

    /**
     * The order matters: a subscription wins over login, so a subscriber who is logged out still
     * counts as paid.
     */
    private fun getUserType(isLoggedIn: Boolean, hasActiveSubscription: Boolean): f_2 {
        a_2.a.a("Marfeel getUserType: logged in: $isLoggedIn paid: $hasActiveSubscription")
        return when {
            hasActiveSubscription -> f_2.d_2
            isLoggedIn -> f_2.c_2
            else -> f_2.a_2
        }
    }

    private fun trackScreen(event: ScreenEvent) {
        if (!config.isMarfeelEnabled()) return
        val screenName = screenName(event)
        a_2.a.a("MarfeelTrackScreen ::: $screenName")
        getTracker().b(screenName)
    }

    /**
     * Articles go through a() as a new page, while other events use b() as screen views.
     */
    private fun trackNewPage(event: ScreenEvent) {
        if (!config.isMarfeelEnabled()) return
        val screenName = screenName(event)
        a_2.a.a("MarfeelTrackNewPage ::: $screenName")
        getTracker().a(screenName)
    }

    /**
     * Each callback is reported as a fixed screen, such as login as Saved Articles.
     */
    override fun onLogin() {
        trackScreen(ScreenEvent.SavedArticles)
    }

    override fun onLogout() {
        trackScreen(ScreenEvent.HomeFeed)
    }

    override fun setUserType(isLoggedIn: Boolean, hasActiveSubscription: Boolean) {
        if (!config.isMarfeelEnabled()) return
        val userType = getUserType(isLoggedIn, hasActiveSubscription)
        a_2.a.a("Marfeel setUserType: $userType")
        getTracker().c(userType)
    }

    override fun onTopicFollowed(topicName: String) {
        trackScreen(ScreenEvent.TopicFollowed(topicName))
    }

    override fun onSubscribe() {
        trackScreen(ScreenEvent.MyNewsLatest)
    }

    override fun onArticleOpened(articleUrl: String) {
        trackNewPage(ScreenEvent.ArticleOpened(articleUrl))
    }

    override fun onDismiss() {
        trackScreen(ScreenEvent.Premium)
    }
}
