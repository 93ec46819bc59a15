/*
 * Sends video playback events to the analytics service through the ArticleReadTracker callbacks.
 * Each event carries one property map, built once from analyticsData when the object is created.
 * Every method checks the delegated consent flag at call time and sends nothing without it. Scroll
 * depth is reported only at four fixed percentages, and the error callback adds its code to the
 * shared properties.
 */
package app.analytics6

import app.analytics3.ArticleReadTracker
import app.analytics3.VideoAnalyticsData
import app.analytics4.AnalyticsService
import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate


/**
 * Authors are sent as one string joined by '|', so authors A and B give "A|B". The map allows null
 * values, so nullable fields are passed as they are.
 */
class VideoAnalytics(
    private val analyticsService: AnalyticsService,
    private val initializer: ConsentDelegate,
    override val analyticsData: VideoAnalyticsData
) : ArticleReadTracker, ConsentFlagProvider by initializer {

    /**
     * Formats a range as its first and last values, so 30..60 gives "30-60"; any step is left out.
     */
    private fun IntRange.durationRange(): String = "${first}-${last}"

    // Properties shared by every video event
    private val properties: Map<String, Any?> = mutableMapOf<String, Any?>(
        "article ID" to analyticsData.articleId,
        "headline" to analyticsData.headline,
        "author name" to analyticsData.authors.joinToString("|"),
        "primary tag" to analyticsData.primaryTag,
        "video content ID" to analyticsData.contentId,
        "video content title" to analyticsData.contentTitle,
        "video initiate method" to analyticsData.initiateMethod.value,
    ).apply {
        // Both duration keys are added only for a positive duration, so a zero or negative value
        // leaves them out instead of sending 0. The toMap that follows makes a read-only copy, so
        // later events cannot change the shared properties.
        if (analyticsData.contentDuration > 0) {
            this["video content duration range"] = analyticsData.durationRange.durationRange()
            this["video content duration"] = analyticsData.contentDuration
        }
    }.toMap()

    override fun trackScrollDepth(percentage: Int) {
        if (consentFlag().get()) {
            // Only an exact 25, 50, 75 or 95 sends an event; any other value, such as 30 or 100,
            // returns without sending.
            val eventName = when (percentage) {
                25 -> "video content 25%"
                50 -> "video content 50%"
                75 -> "video content 75%"
                95 -> "video content 95%"
                else -> return
            }

            analyticsService.trackEvent(eventName, properties)
        }
    }

    override fun trackError(errorCode: String) {
        // The plus operator builds a new map with the error code added, so the shared properties
        // stay unchanged for later events.
        if (consentFlag().get()) analyticsService.trackEvent(
            "video player loaded",
            properties + mapOf("video error code" to errorCode)
        )
    }

    override fun trackArticleStarted() {
        if (consentFlag().get()) analyticsService.trackEvent("video content completed", properties)
    }

    override fun trackArticleFinished() {
        if (consentFlag().get()) analyticsService.trackEvent("video initiated", properties)
    }

    override fun trackPaywallShown() {
        if (consentFlag().get()) analyticsService.trackEvent("video player loaded", properties)
    }

    override fun trackShareClicked() {
        if (consentFlag().get()) analyticsService.trackEvent("video content started", properties)
    }
}
