/*
 * Describes a recorded outcome by its name, influence type, timestamps, weight and optional
 * notification IDs held as a JSONArray.
 */
package app.outcomes

import com.onesignal.session.internal.influence.InfluenceType
import org.json.JSONArray

interface OutcomeEvent {
    val session: InfluenceType
    val timestamp: Long

    val sessionTime: Long

    val weight: Float

    val name: String
    val notificationIds: JSONArray?
}
