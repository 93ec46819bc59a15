package pushsubscription

import org.json.JSONObject

/**
 * Represents a change of the push subscription state,
 * holding the previous and the current state
 * */
class SubscriptionChange(val previous: PushSubscriptionState, val current: PushSubscriptionState) {
    /**
     * Nests each state's own JSON under the keys previous and current.
     */
    fun toJSONObject(): JSONObject =
        JSONObject()
            .put("previous", previous.toJSONObject())
            .put("current", current.toJSONObject())
}
