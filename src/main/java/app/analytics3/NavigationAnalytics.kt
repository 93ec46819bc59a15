/*
 * Implementers must supply all eight tab events. trackBack alone has an empty default and can be
 * left out.
 */
package app.analytics3

/**
 * Main navigation events: a bottom tab opened, and leaving a secondary screen.
 */
interface NavigationAnalytics {
    fun trackHome()
    fun trackMyNews()
    fun trackSettings()
    fun trackPodcasts()
    fun trackPuzzles()
    fun trackPremium()
    fun trackMyComments()
    fun trackReadingHistory()
    fun trackBack() {}
}
