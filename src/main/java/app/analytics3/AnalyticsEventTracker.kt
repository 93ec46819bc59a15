package app.analytics3

/**
 * Events of one article screen. The consent-aware facade forwards them to the tracker chosen for
 * the current consent; members with a body are not sent by every implementation.
 */
interface AnalyticsEventTracker {
    fun trackArticleBookmarkTap()
    fun trackArticleAddedToBookmarks()
    fun trackArticleRemovedFromBookmarks()
    fun trackArticleOpened() {}
    fun trackArticleShared()
    fun trackCommentsOpened()
    fun trackNotificationsPlacementDisplayed()
    fun trackArticleExit() {}
    fun trackWhatsAppPlacementDisplayed()
    fun trackListenToArticle()
    fun trackArticleScroll(percentage: ScrollDepth)
    fun trackWhatsAppPlacementTapped()
    fun trackPageViewed()
    fun trackNothing() {}
    fun trackPaywallDisplayed() {}
    fun trackPaywallEvent() {}
    /** Ends what the tracker keeps running; called when its screen or caller is done with it. */
    fun release() {}
}
