/*
 * Sealed set of screen events, where only Article and Topic carry data (a URL and a topic name).
 */
package app.feed.route

sealed class ScreenEvent {
    data class Article(val url: String) : ScreenEvent()
    data class Topic(val topicName: String) : ScreenEvent()
    data object SavedArticles : ScreenEvent()
    data object HomeFeed : ScreenEvent()
    data object LatestNews : ScreenEvent()
    data object PremiumTab : ScreenEvent()
}
