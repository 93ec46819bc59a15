/*
 * Declares suspending calls that send plain, unique, weighted or session-end outcomes, each
 * returning the resulting OutcomeEvent or null.
 */
package app.outcomes

interface OutcomeEventSender {
    suspend fun sendOutcomeEvent(name: String): OutcomeEvent?

    suspend fun sendUniqueOutcomeEvent(name: String): OutcomeEvent?

    suspend fun sendOutcomeEventWithValue(name: String, weight: Float): OutcomeEvent?

    suspend fun sendSessionEndOutcomeEvent(duration: Long): OutcomeEvent?
}
