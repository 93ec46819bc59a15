/*
 * Drives ArticleAnalyticsFacade with the real Chartbeat and Marfeel clients, a consent manager
 * whose state the test can flip, and a factory that builds ConsentAwareAnalytics over a
 * CompositeAnalyticsService of Recorder sinks. Each test calls facade or TopicAnalytics methods
 * and reads the events that reach the sinks. Events are polled with timeouts, so events sent from
 * another thread are waited for. The last test reads Chartbeat's view id instead of a sink.
 */
package app.analytics

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics3.AnalyticsConfig
import app.analytics3.ArticleAnalyticsData
import app.analytics3.PageScreenTracker
import app.analytics3.TrackingListener
import app.analytics4.AnalyticsService
import app.analytics4.CompositeAnalyticsService
import app.analytics3.TopicAnalyticsData
import app.analytics6.BookmarkAnalytics
import app.analytics6.TopicAnalytics
import app.consent2.ConsentDelegate
import com.jaltevio.domain.model.TopicEntry
import app.chartbeat.ChartbeatManager
import app.consent.ConsentManager
import app.pagetype.PageType
import com.chartbeat.androidsdk.Tracker
import com.jaltevio.domain.model.UtmParams
import analytics.MarfeelAnalytics
import java.time.LocalDateTime
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An article screen's events go through the consent-aware facade to every analytics
 * sink; without consent only "page viewed" with the reduced parameters is sent.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleAnalyticsTest {

    /**
     * The queue is thread-safe, so events can be put from any thread. next() waits up to 5 s for
     * one and fails with "no event" otherwise.
     */
    private class Recorder : AnalyticsService {
        val events = LinkedBlockingQueue<Pair<String, Map<String, Any?>?>>()
        override fun trackEvent(eventName: String, parameters: Map<String, Any?>?) {
            events.put(eventName to parameters)
        }
        fun next() = events.poll(5, TimeUnit.SECONDS) ?: error("no event")
    }

    /**
     * One flow backs observeConsented, hasConsented and isConsented. setConsented writes the flow,
     * so observers of it see the change. The consent string is always null.
     */
    private class Consent(consented: Boolean) : ConsentManager {
        val state = MutableStateFlow(consented)
        override fun observeConsentString() = MutableStateFlow<String?>(null)
        override fun observeConsented() = state
        override fun isPrivacyPromptShown() = true
        override fun hasConsented() = state.value
        override fun isConsented() = state.value
        override fun setConsented(consented: Boolean) { state.value = consented }
        override fun reset() {}
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Worked values for the consented test. The url's "?ref=push" query is gone from "page URL
     * path". The two authors are joined as "A. Writer|B. Editor". The publish date is reported
     * without its time. isPremiumSubscription false becomes "no".
     */
    private val data = ArticleAnalyticsData(
        articleId = "a-42", articleTitle = "Budget passes", articleType = "news", articleSubtype = "report",
        url = "/politics/a-42?ref=push", shareUrl = "https://news.example/a-42", headline = "Council passes budget",
        authors = listOf("A. Writer", "B. Editor"), topicKey = "politics", publishDate = LocalDateTime.of(2026, 12, 1, 9, 30),
        primaryTag = "Politics", allTags = listOf("Politics", "Council"), isCommentsEnabled = true,
        isPremiumSubscription = false, containsAffiliateLinks = false,
        utmParams = UtmParams("newsletter", "email", "daily"), referrer = null,
    )
    /**
     * Page tracker that ignores every call. It is the facade's default when a test does not pass
     * its own.
     */
    private val noPages = object : PageScreenTracker {
        override fun trackPageViewed(pageScreenType: String) {}
        override fun trackPageLeft(pageScreenType: String) {}
        override fun trackPageRefreshed(pageScreenType: String) {}
    }
    private val noPaywall = object : TrackingListener { override fun onEvent() {} }
    /**
     * Marfeel is enabled, so MarfeelAnalytics is built with an account id in place.
     */
    private val marfeelConfig = object : AnalyticsConfig {
        override val analyticsAppName = "news"
        override val googleAnalyticsSite = "news.example"
        override val amplitudeUnconsentedKey = "u"
        override val amplitudeConsentedKey = "c"
        override val amplitudeSandboxKey = "s"
        override val marfeelAccountId = "1234"
        override val isMarfeelEnabled = true
        override val chartbeatDomain = "news.example"
    }

    /**
     * The factory lambda builds one ConsentAwareAnalytics per call over the same composite
     * service. pages gets that service, so a page tracker such as BookmarkAnalytics sends into the
     * same recorders.
     */
    private fun facade(consent: Consent, vararg sinks: AnalyticsService, pages: (AnalyticsService) -> PageScreenTracker = { noPages }): ArticleAnalyticsFacade {
        // One composite over all given sinks. The first test expects each sink to receive the same
        // event.
        val service = CompositeAnalyticsService(*sinks)
        return ArticleAnalyticsFacade(
            ChartbeatManager(context), MarfeelAnalytics(context, marfeelConfig), consent, noPaywall,
            { analyticsData, pageType -> ConsentAwareAnalytics(service, pages(service), noPaywall, analyticsData, pageType) },
            data, PageType.ARTICLE,
        )
    }

    @Test
    fun consentedEventsReachEverySinkWithTheArticleParameters() {
        val first = Recorder()
        val second = Recorder()
        val analytics = facade(Consent(consented = true), first, second)

        analytics.trackArticleShared()

        // Both sinks must get the same name and parameters from a single trackArticleShared call.
        for (sink in listOf(first, second)) {
            val (name, params) = sink.next()
            assertEquals("article shared", name)
            assertEquals("article", params!!["page/screen type"])
            assertEquals("a-42", params["article ID"])
            assertEquals("/politics/a-42", params["page URL path"])
            assertEquals("A. Writer|B. Editor", params["author name"])
            assertEquals("2026-12-01", params["original publication date"])
            assertEquals("no", params["premium subscription"])
            assertEquals("newsletter", params["utm_source"])
        }
    }

    @Test
    fun withoutConsentOnlyPageViewedIsSentUntilConsentIsGiven() {
        val sink = Recorder()
        val consent = Consent(consented = false)
        val analytics = facade(consent, sink)

        // Without consent the share is not delivered. The first event a sink receives is "page
        // viewed", carrying exactly the two reduced parameters.
        analytics.trackArticleShared()
        analytics.trackPageViewed()
        val (name, params) = sink.next()
        assertEquals("page viewed", name)
        assertEquals(mapOf("page/screen type" to "article", "page URL path" to "/politics/a-42"), params)

        // The switch to the consented tracker may come after setConsented returns. So the loop
        // shares again every 200 ms, for up to 30 s, until an event arrives.
        consent.setConsented(true)
        val deadline = System.currentTimeMillis() + 30_000
        var shared: Pair<String, Map<String, Any?>?>? = null
        while (shared == null && System.currentTimeMillis() < deadline) {
            analytics.trackArticleShared()
            shared = sink.events.poll(200, TimeUnit.MILLISECONDS)
        }
        assertEquals("article shared", shared!!.first)
        // The headline only appears once consent is given; the unconsented map held no such key.
        assertEquals("Council passes budget", shared.second!!["headline"])
    }

    @Test
    fun savingTheArticleSendsTheTapThenBookmarkedAndUnsavingSendsRemoved() {
        val sink = Recorder()
        // BookmarkAnalytics is built on the same composite service and given as the page tracker.
        // Bookmark events therefore land in this sink.
        val analytics = facade(Consent(consented = true), sink, pages = { BookmarkAnalytics(it) })

        // the article page's Save: the tap, then the stored bookmark; Save again: removed
        analytics.trackArticleBookmarkTap()
        // The tap event carries only the page/screen type.
        assertEquals("article bookmark tapped" to mapOf("page/screen type" to "article"), sink.next())
        analytics.trackArticleAddedToBookmarks()
        assertEquals("article bookmarked", sink.next().first)
        analytics.trackArticleRemovedFromBookmarks()
        assertEquals("article removed from bookmarks", sink.next().first)
    }

    @Test
    fun latestNewsSaveSendsTheTapThenBookmarkedAndUnsavingSendsRemoved() {
        val sink = Recorder()
        val service = CompositeAnalyticsService(sink)
        // TopicAnalytics gets its own BookmarkAnalytics over a composite holding just this sink.
        val topic = TopicAnalytics(
            service, ChartbeatManager(context), MarfeelAnalytics(context, marfeelConfig), BookmarkAnalytics(service),
            object : ArticleAnalyticsFactory {
                // The factory throws if called, so the test fails should any of these calls build
                // article analytics.
                override fun create(analyticsData: ArticleAnalyticsData, pageScreenType: PageType) = error("no article is opened here")
            },
            ConsentDelegate(Consent(consented = true)),
            TopicAnalyticsData(TopicAnalyticsData.TopicAnalyticsType.LATEST_NEWS_SECTION, entry = TopicEntry.MY_NEWS),
        )

        // as LatestNewsViewModel calls it: Save tapped, the article saved, then unsaved
        topic.trackScreenOpened()
        assertEquals("article bookmark tapped", sink.next().first)
        topic.trackScreenClosed()
        assertEquals("article bookmarked", sink.next().first)
        topic.trackScreenRefreshed()
        assertEquals("article removed from bookmarks", sink.next().first)
    }

    @Test
    fun openingAndLeavingTheArticleStartsAndStopsTheChartbeatView() {
        // The sink is never read. This test checks Chartbeat's Tracker directly.
        val analytics = facade(Consent(consented = true), Recorder())
        analytics.trackArticleOpened()
        // After opening, the Chartbeat view id is the article's share URL. After exit there is
        // none.
        assertEquals("https://news.example/a-42", Tracker.getViewId())
        analytics.trackArticleExit()
        assertNull(Tracker.getViewId())
    }
}
