package app.analytics

import app.analytics3.AnalyticsEventTracker
import app.analytics3.ArticleAnalyticsData
import app.pagetype.PageType

/**
 * Builds the per-article analytics object for a given destination and page type.
 */
interface ArticleAnalyticsFactory {
    /**
     * Create an [AnalyticsEventTracker] implementation to track events for the destination with
     * [analyticsData] on the page/screen type [pageScreenType].
     */
    fun create(analyticsData: ArticleAnalyticsData, pageScreenType: PageType): AnalyticsEventTracker
}
