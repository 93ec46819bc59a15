/*
 * Takes the place of the article tracker when consent is absent: among the methods it overrides,
 * only page views reach the analytics service, and every other event is dropped.
 */
package app.analytics

import app.analytics3.AnalyticsEventTracker
import app.analytics3.ArticleAnalyticsData
import app.analytics3.ScrollDepth
import app.analytics4.AnalyticsService
import app.format.stripQuery
import app.pagetype.PageType

/**
 * Tracker for data related to articles.
 */
internal class UnconsentedAnalyticsTracker(
    private val analyticsService: AnalyticsService,
    val analyticsData: ArticleAnalyticsData,
    val pageScreenType: PageType,
): AnalyticsEventTracker {

    /**
     * Holds only the page/screen label and the query-stripped URL path, which may be null, instead
     * of the full article field set.
     */
    private val params = mapOf(
        "page/screen type" to pageScreenType.toLabel(),
        "page URL path" to analyticsData.url?.stripQuery()
    )

    override fun trackArticleAddedToBookmarks() {}

    override fun trackArticleRemovedFromBookmarks() {}

    override fun trackArticleBookmarkTap() {}

    override fun trackNothing() {}

    override fun trackArticleShared() {}

    override fun trackCommentsOpened() {}

    override fun trackNotificationsPlacementDisplayed() {}

    override fun trackWhatsAppPlacementDisplayed() {}

    override fun trackListenToArticle() {}

    override fun trackArticleScroll(percentage: ScrollDepth) {}

    override fun trackWhatsAppPlacementTapped() {}

    /**
     * Uses the same event name as the consented tracker but sends fewer parameters.
     */
    override fun trackPageViewed() {
        analyticsService.trackEvent("page viewed", params)
    }

    override fun trackPaywallEvent() {}
}
