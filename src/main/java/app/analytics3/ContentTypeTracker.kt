/*
 * Marks the start and end of tracking for a content type named by a string.
 */
package app.analytics3

interface ContentTypeTracker {
    fun trackStart(type: String)
    fun trackEnd(type: String)
}
