package app.analytics2

/**
 * Contract for recording outcomes; implementations decide how unique outcomes are deduplicated.
 */
interface OutcomeTracker {
    /**
     * Adds an outcome.
     *
     * @param name name of outcome
     */
    fun addOutcome(name: String)

    /**
     * Adds an outcome with a value.
     *
     * @param name name of outcome
     * @param value value of the outcome
     */
    fun addOutcomeWithValue(name: String, value: Float)

    /**
     * Adds a unique outcome.
     *
     * @param name name of outcome
     */
    fun addUniqueOutcome(name: String)
}
