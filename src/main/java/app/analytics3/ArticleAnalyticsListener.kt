/*
 * Callback contract for reporting video start, pause and end, and article data, on top of the
 * inherited lifecycle hooks.
 */
package app.analytics3

interface ArticleAnalyticsListener: BaseAnalyticsListener {
    fun onVideoStart()
    fun onVideoPause()
    fun onVideoEnd()
    fun onArticleData(articleAnalyticsData: ArticleAnalyticsData)
}
