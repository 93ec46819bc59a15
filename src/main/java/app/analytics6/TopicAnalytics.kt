/*
 * Tracks a topic screen across several analytics sinks, choosing what to send by the type in
 * topicAnalyticsData. analyticsSectionType maps that type and the entry point to a PageType. That
 * PageType feeds the page label sent through the PageScreenTracker and the article trackers made
 * by the factory. onStart reports to Chartbeat and the user-action listener with no consent check.
 * The screen callbacks send nothing without consent. onResume always sends a page-viewed event and
 * leaves out only the section name when there is no consent.
 */
package app.analytics6

import app.analytics.toLabel
import app.analytics.ArticleAnalyticsFactory
import app.analytics3.ArticleAnalyticsData
import app.analytics3.PageScreenTracker
import app.analytics3.TopicAnalyticsData
import app.analytics3.TopicAnalyticsData.TopicAnalyticsType
import app.analytics3.TopicScreenTracker
import app.analytics3.UserActionListener
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate
import app.pagetype.PageType
import com.jaltevio.domain.model.TopicEntry
import app.chartbeat.ChartbeatManager

class TopicAnalytics(
    private val analyticsService: AnalyticsService,
    private val chartbeatManager: ChartbeatManager,
    private val marfeelTracker: UserActionListener,
    private val bookmarkArticleAnalytics: PageScreenTracker,
    private val articleAnalyticsFactory: ArticleAnalyticsFactory,
    private val consentDelegate: ConsentDelegate,
    val topicAnalyticsData: TopicAnalyticsData
) : TopicScreenTracker, ConsentFlagProvider by consentDelegate {

    /**
     * Derived again on each call through analyticsSectionType and toLabel, so it always follows
     * the current topicAnalyticsData.
     */
    private fun pageType() : String = analyticsSectionType().toLabel()

    /**
     * The two list types get fixed names; section, tag and author screens report their own topic
     * name.
     */
    private fun sectionName(): String {
        return when (topicAnalyticsData.type) {
            TopicAnalyticsType.LATEST_NEWS_SECTION -> "My News Latest"
            TopicAnalyticsType.SAVED_ARTICLES -> "Saved Articles"
            else -> topicAnalyticsData.topicName
        }
    }

    override fun trackScreenOpened() {
        if (!consentFlag().get()) return
        bookmarkArticleAnalytics.trackPageViewed(pageType())
    }

    override fun trackScreenClosed() {
        if (!consentFlag().get()) return
        bookmarkArticleAnalytics.trackPageRefreshed(pageType())
    }

    override fun trackScreenRefreshed() {
        if (!consentFlag().get()) return
        bookmarkArticleAnalytics.trackPageLeft(pageType())
    }

    override fun trackArticleOpened(articleAnalyticsData: ArticleAnalyticsData) {
        // No consent check here; the tracker it creates decides that itself. It is used once, so
        // it is released at once.
        articleAnalyticsFactory.create(articleAnalyticsData, analyticsSectionType()).apply {
            trackPageViewed()
            release()
        }
    }


    /**
     * Runs with no consent check. Section views are keyed by the group and topic keys joined with
     * an underscore, so groupKey "news" and topicKey "world" give "news_world". Tags and authors
     * pass the topic key alone, and the two list types take no arguments.
     */
    override fun onStart() = with(topicAnalyticsData) {
        when (type) {
            TopicAnalyticsType.SECTION -> chartbeatManager.trackSectionView("${groupKey}_${topicKey}", topicName)
            TopicAnalyticsType.TAG -> chartbeatManager.trackTagView(topicKey, topicName)
            TopicAnalyticsType.AUTHOR -> chartbeatManager.trackAuthorView(topicKey, topicName)
            TopicAnalyticsType.LATEST_NEWS_SECTION -> chartbeatManager.trackLatestNewsView()
            TopicAnalyticsType.SAVED_ARTICLES -> chartbeatManager.trackSavedArticlesView()
        }

        // Every type except the two list screens reports a followed topic under its topic name.
        when (type) {
            TopicAnalyticsType.LATEST_NEWS_SECTION -> marfeelTracker.onSubscribe()
            TopicAnalyticsType.SAVED_ARTICLES -> marfeelTracker.onLogin()
            else -> marfeelTracker.onTopicFollowed(topicName)
        }
    }

    override fun onResume() {
        // Mutable because the section name is added only when consent is granted; the page type is
        // always present.
        val properties = mutableMapOf<String, Any>()
        properties["page/screen type"] = pageType()
        if (consentFlag().get()) properties["section name"] = sectionName()
        analyticsService.trackEvent("page viewed", properties)
    }

    /**
     * Public so that other callers can reuse the mapping. Section, tag and author screens count as
     * MY_NEWS only when entered from TopicEntry.MY_NEWS, and as SECTION otherwise. Both list types
     * are always MY_NEWS. The when has no else, so adding a new TopicAnalyticsType stops this from
     * compiling until the new type is mapped.
     */
    fun analyticsSectionType(): PageType {
        return when (topicAnalyticsData.type) {
            TopicAnalyticsType.SECTION,
            TopicAnalyticsType.TAG,
            TopicAnalyticsType.AUTHOR -> {
                if (topicAnalyticsData.entry == TopicEntry.MY_NEWS) PageType.MY_NEWS else PageType.SECTION
            }
            TopicAnalyticsType.LATEST_NEWS_SECTION,
            TopicAnalyticsType.SAVED_ARTICLES -> PageType.MY_NEWS
        }
    }
}
