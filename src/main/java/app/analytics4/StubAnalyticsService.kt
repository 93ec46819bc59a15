package app.analytics4

import l80.a_2

class StubAnalyticsService : AnalyticsService {
    override fun trackEvent(type: String, properties: Map<String, Any>?) {
        // Prints an empty string rather than "null" when no properties are given.
        a_2.a.r("StubAnalyticsService").a("#trackEvent: $type -> ${properties ?: ""}")
    }
}
