/*
 * Sends analytics for article interactions on the consented path, attaching one shared parameter
 * map to each event sent to the analytics service. Bookmark actions go to the page-screen tracker
 * with the label "article", and paywall events go to the tracking listener. The remaining events
 * go to the analytics service under fixed event names. The parameter map is computed once at
 * construction and reused by every call.
 */
package app.analytics

import app.analytics3.AnalyticsEventTracker
import app.analytics3.ArticleAnalyticsData
import app.analytics3.PageScreenTracker
import app.analytics3.ScrollDepth
import app.analytics3.TrackingListener
import app.analytics4.AnalyticsService
import app.format.booleanToYesNo
import app.format.formatDate
import app.format.formatTime
import app.format.stripQuery
import app.pagetype.PageType

/**
 * Tracker for data related to articles.
 */
internal class ArticleAnalyticsTracker(
    private val analyticsService: AnalyticsService,
    private val bookmarkArticleAnalytics: PageScreenTracker,
    val analyticsData: ArticleAnalyticsData,
    val pageScreenType: PageType,
    private val paywallAnalytics: TrackingListener,
): AnalyticsEventTracker {
    /**
     * Built once at construction: for a SECTION page the first entry is "page/screen type" to
     * "section", followed by the article fields from buildParams.
     */
    private val baseParams = mapOf(
        "page/screen type" to pageScreenType.toLabel(),
    ) + buildParams(analyticsData)

    /**
     * The three bookmark methods map add, remove and tap onto the page-screen tracker's refreshed,
     * left and viewed calls, and send nothing to the analytics service.
     */
    override fun trackArticleAddedToBookmarks() {
        bookmarkArticleAnalytics.trackPageRefreshed("article")
    }

    override fun trackArticleRemovedFromBookmarks() {
        bookmarkArticleAnalytics.trackPageLeft("article")
    }

    override fun trackArticleBookmarkTap() {
        bookmarkArticleAnalytics.trackPageViewed("article")
    }

    override fun trackNothing() {
        // No-op
    }

    override fun trackArticleShared() {
        analyticsService.trackEvent("article shared", baseParams)
    }

    override fun trackCommentsOpened() {
        analyticsService.trackEvent("comments opened", baseParams)
    }

    override fun trackNotificationsPlacementDisplayed() {
        analyticsService.trackEvent("push notification displayed", baseParams)
    }

    override fun trackPaywallDisplayed() {
        super.trackPaywallDisplayed()
    }

    override fun trackWhatsAppPlacementDisplayed() {
        analyticsService.trackEvent("whatsapp displayed", baseParams)
    }

    override fun trackListenToArticle() {
        analyticsService.trackEvent("listened to article", baseParams)
    }

    /**
     * Each listed depth sends its own event name with the shared parameters; any other ScrollDepth
     * value returns before anything is sent.
     */
    override fun trackArticleScroll(percentage: ScrollDepth) {
        val eventName = when (percentage) {
            ScrollDepth.SCROLL_1_PERCENT -> "article scrolled 1%"
            ScrollDepth.SCROLL_25_PERCENT -> "article scrolled 25%"
            ScrollDepth.SCROLL_50_PERCENT -> "article scrolled 50%"
            ScrollDepth.SCROLL_75_PERCENT -> "article scrolled 75%"
            ScrollDepth.SCROLL_90_PERCENT -> "article scrolled 90%"
            ScrollDepth.SCROLL_100_PERCENT -> "article scrolled 100%"
            else -> return
        }

        analyticsService.trackEvent(eventName, baseParams)
    }

    override fun trackWhatsAppPlacementTapped() {
        analyticsService.trackEvent("whatsapp tapped", baseParams)
    }

    override fun trackPageViewed() {
        analyticsService.trackEvent("page viewed", baseParams)
    }

    /**
     * Paywall events skip the analytics service and reach the listener without parameters.
     */
    override fun trackPaywallEvent() {
        paywallAnalytics.onEvent()
    }

    private fun buildParams(analyticsData: ArticleAnalyticsData) = buildMap {
        put("article ID", analyticsData.articleId)
        put("article type", "article:${analyticsData.articleType}")
        put("article subtype", analyticsData.articleSubtype)
        // The key is always present: its value is null when url is null, and otherwise is the URL
        // with its query stripped.
        put("page URL path", analyticsData.url?.stripQuery())
        put("headline", analyticsData.headline)
        // List fields are joined with a pipe, so authors ["A", "B"] become "A|B".
        put("author name", analyticsData.authors.joinToString("|"))
        put("original publication date", analyticsData.publishDate.formatDate())
        put("original publication time", analyticsData.publishDate.formatTime())
        put("primary tag", analyticsData.primaryTag)
        put("all tags", analyticsData.allTags.joinToString("|"))
        // Unlike the two flags below, this one is stored as a raw Boolean rather than passed
        // through booleanToYesNo.
        put("article comments enabled", analyticsData.isCommentsEnabled)
        put("premium subscription", analyticsData.isPremiumSubscription.booleanToYesNo())
        put("contains affiliate links", analyticsData.containsAffiliateLinks.booleanToYesNo())

        // The three UTM keys are added together only when utmParams exists, and referrer only when
        // it is non-null, so otherwise these keys are absent rather than null.
        analyticsData.utmParams?.let { params ->
            put("utm_source", params.utmSource)
            put("utm_medium", params.utmMedium)
            put("utm_campaign", params.utmCampaign)
        }
        analyticsData.referrer?.let { put("referrer", it) }
    }
}
