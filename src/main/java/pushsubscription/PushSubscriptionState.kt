/*
 * Immutable snapshot of a subscription's id, token and opt-in flag that serializes to a JSONObject
 * with matching keys.
 */
package pushsubscription

import org.json.JSONObject

class PushSubscriptionState(
    val id: String,
    val token: String,
    val optedIn: Boolean
) {
    fun toJSONObject(): JSONObject =
        JSONObject()
            .put("id", id)
            .put("token", token)
            .put("optedIn", optedIn)
}
