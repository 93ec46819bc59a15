package app.analytics

/**
 * Indicates whether analytics may track user data.
 */
enum class ManageTopicsItem {
    /**
     * CONSENTED selects the full article tracker; UNCONSENTED selects the reduced one.
     */
    CONSENTED,
    UNCONSENTED
}
