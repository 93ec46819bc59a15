/*
 * Declares a per-topic screen tracker, itself a BaseAnalyticsListener, for open, close, refresh
 * and article-open events; the nested factory builds one per TopicAnalyticsData.
 */
package app.analytics3

interface TopicScreenTracker : BaseAnalyticsListener {
    fun trackScreenOpened()

    fun trackScreenClosed()

    fun trackScreenRefreshed()

    fun trackArticleOpened(articleAnalyticsData: ArticleAnalyticsData)

    interface TopicScreenTrackerFactory {
        fun create(data: TopicAnalyticsData) : TopicScreenTracker
    }
}
