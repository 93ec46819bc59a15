/*
 * Declares a tracker hook for clearing the current analytics session.
 */
package app.analytics3

interface SessionTracker {
    fun clearSession()
}
