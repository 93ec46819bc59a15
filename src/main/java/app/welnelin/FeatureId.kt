package app.welnelin

/**
 * Feature discovery id is used to reference a [WelneLin] implementation and show it.
 */
enum class FeatureId(val id: Int) {
    /**
     * The id is stored as the preference key string, so changing it resets the saved display
     * state.
     */
    ADD_TOPIC(3)
}
