/*
 * Routes home feed callbacks to several analytics back ends. The video callbacks forward to the
 * injected page-screen tracker with the "home" type. Article data goes to a tracker that the
 * factory builds for the home page type. Start and resume report to Chartbeat, the Marfeel
 * listener and the analytics service. Only some of these paths read the consent flag.
 */
package app.analytics6

import app.analytics.ArticleAnalyticsFactory
import app.analytics3.ArticleAnalyticsData
import app.analytics3.ArticleAnalyticsListener
import app.analytics3.PageScreenTracker
import app.analytics3.UserActionListener
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate
import app.pagetype.PageType
import app.chartbeat.ChartbeatManager

class HomeFeedAnalytics(
    private val analyticsService: AnalyticsService,
    private val bookmarkArticleAnalytics: PageScreenTracker,
    private val articleAnalyticsFactory: ArticleAnalyticsFactory,
    private val chartbeatManager: ChartbeatManager,
    private val marfeelAnalyticsRepository: UserActionListener,
    private val consentDelegate: ConsentDelegate,
) : ArticleAnalyticsListener,
    ConsentFlagProvider by consentDelegate {
    override fun onVideoStart() {
        if (consentFlag().get()) {
            bookmarkArticleAnalytics.trackPageRefreshed("home")
        }
    }

    override fun onVideoPause() {
        if (consentFlag().get()) {
            bookmarkArticleAnalytics.trackPageLeft("home")
        }
    }

    override fun onVideoEnd() {
        if (consentFlag().get()) {
            bookmarkArticleAnalytics.trackPageViewed("home")
        }
    }

    /**
     * This method makes no consent check before the factory's tracker is asked to record the view.
     */
    override fun onArticleData(articleAnalyticsData: ArticleAnalyticsData) {
        articleAnalyticsFactory.create(analyticsData = articleAnalyticsData, pageScreenType = PageType.HOME).trackPageViewed()
    }

    /**
     * Both calls run whatever the consent flag holds.
     */
    override fun onStart() {
        chartbeatManager.trackHomeView()
        marfeelAnalyticsRepository.onLogout()
    }

    override fun onResume() {
        // "page viewed" is sent whether or not consent is given; consent only decides whether the
        // section name is added, so with consent false the map holds just the page/screen type
        // entry.
        val map: MutableMap<String, String> = mutableMapOf<String, String>().apply {
            put("page/screen type", "home")
        }
        if (consentFlag().get()) {
            map["section name"] = "Home Feed"
        }
        analyticsService.trackEvent("page viewed", map)
    }
}
