/*
 * Declares a per-article reading tracker for progress, error, paywall and share events; the nested
 * factory builds one from the analytics data it then exposes.
 */
package app.analytics3

interface ArticleReadTracker {

    val analyticsData: VideoAnalyticsData

    fun trackScrollDepth(percent: Int)
    fun trackError(errorCode: String)
    fun trackArticleStarted()
    fun trackArticleFinished()

    fun trackPaywallShown()
    fun trackShareClicked()

    interface ArticleReadTrackerFactory {
        fun create(analyticsData: VideoAnalyticsData) : ArticleReadTracker
    }
}
