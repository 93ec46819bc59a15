/*
 * Contract for recording a named event with optional parameters.
 */
package app.analytics4

interface AnalyticsService {
    fun trackEvent(eventName: String, parameters: Map<String, Any?>? = null)
}
