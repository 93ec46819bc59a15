/*
 * Maps the three page-screen tracker callbacks to bookmark events, each tagged with the given
 * page/screen type. It reads no consent flag, so callers such as the home feed tracker check
 * consent before calling.
 */
package app.analytics6

import app.analytics3.PageScreenTracker
import app.analytics4.AnalyticsService

class BookmarkAnalytics(
    private val analyticsService: AnalyticsService,
) : PageScreenTracker {
    override fun trackPageViewed(pageScreenType: String) {
        analyticsService.trackEvent("article bookmark tapped", mapOf("page/screen type" to pageScreenType))
    }

    override fun trackPageLeft(pageScreenType: String) {
        analyticsService.trackEvent("article removed from bookmarks", mapOf("page/screen type" to pageScreenType))
    }

    override fun trackPageRefreshed(pageScreenType: String) {
        analyticsService.trackEvent("article bookmarked", mapOf("page/screen type" to pageScreenType))
    }
}
