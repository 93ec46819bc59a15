/*
 * Declares page view, leave and refresh callbacks, each keyed by a page screen type string.
 */
package app.analytics3

interface PageScreenTracker {
    fun trackPageViewed(pageScreenType: String)
    fun trackPageLeft(pageScreenType: String)
    fun trackPageRefreshed(pageScreenType: String)
}
