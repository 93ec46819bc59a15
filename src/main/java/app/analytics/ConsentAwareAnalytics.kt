/*
 * Hands out article trackers by consent state, building each one on first request from the shared
 * constructor inputs and caching it. Every later call with the same state returns the same
 * instance; consent yields the full tracker and its absence yields the reduced one.
 */
package app.analytics

import app.analytics3.AnalyticsEventTracker
import app.analytics3.ArticleAnalyticsData
import app.analytics3.PageScreenTracker
import app.analytics3.TrackingListener
import app.analytics4.AnalyticsService
import app.pagetype.PageType

class ConsentAwareAnalytics(
    private val analyticsService: AnalyticsService,
    private val bookmarkArticleAnalytics: PageScreenTracker,
    private val paywallAnalytics: TrackingListener,
    private val analyticsData: ArticleAnalyticsData,
    private val pageScreenType: PageType,
) : AnalyticsTrackerFactory {
    /**
     * Holds at most one tracker per ManageTopicsItem value, so at most two.
     */
    private val trackers = mutableMapOf<ManageTopicsItem, AnalyticsEventTracker>()

    override fun forConsent(type: ManageTopicsItem): AnalyticsEventTracker {
        if (!trackers.containsKey(type)) {
            trackers[type] = when (type) {
                ManageTopicsItem.CONSENTED -> ArticleAnalyticsTracker(
                    analyticsService = analyticsService,
                    bookmarkArticleAnalytics = bookmarkArticleAnalytics,
                    analyticsData = analyticsData,
                    pageScreenType = pageScreenType,
                    paywallAnalytics = paywallAnalytics
                )

                ManageTopicsItem.UNCONSENTED -> UnconsentedAnalyticsTracker(
                    analyticsService = analyticsService,
                    analyticsData = analyticsData,
                    pageScreenType = pageScreenType
                )
            }
        }

        // The non-null assertion cannot fail here, because the branch above stores a tracker for
        // any missing key before this read.
        return trackers[type]!!
    }
}
