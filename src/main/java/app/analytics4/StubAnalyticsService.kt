/*
 * Logs each event name and its parameters at debug level; null parameters print as empty.
 */
package app.analytics4

import timber.log.Timber

class StubAnalyticsService : AnalyticsService {
    override fun trackEvent(eventName: String, parameters: Map<String, Any?>?) {
        Timber.tag("StubAnalyticsService").d("#trackEvent: $eventName -> ${parameters ?: ""}")
    }
}
