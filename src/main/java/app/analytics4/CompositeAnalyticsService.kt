package app.analytics4

/**
 * A class which distributes tracking requests to a collection of concrete implementations
 */
class CompositeAnalyticsService(vararg services: AnalyticsService) : AnalyticsService {

    private val services = services.toMutableList()

    /**
     * Services receive each event in the order they were passed in and then added.
     */
    override fun trackEvent(eventName: String, parameters: Map<String, Any?>?) {
        services.forEach { service ->
            service.trackEvent(eventName, parameters)
        }
    }

    /**
     * Add an [AnalyticsService] to the collection of services
     */
    fun addService(service: AnalyticsService) {
        // Services added later only see events tracked after this call.
        services.add(service)
    }
}
