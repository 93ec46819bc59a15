package app.outcomes

import app.session.Session
import org.json.JSONArray

/**
 * Nullable notificationIds lets an event carry no notification list.
 */
interface OutcomeEvent {
    val session: Session
    val timestamp: Long

    val sessionTime: Long

    val weight: Float

    val name: String
    val notificationIds: JSONArray?
}
