/*
 * Passes an Int message payload to the callback, ignoring the message type and any non-Int
 * payload.
 */
package jalverix

import androidx.media3.exoplayer.PlayerMessage

class MilestoneEventAdapter(private val callback: (Int) -> Unit) : PlayerMessage.Target {
    override fun handleMessage(messageType: Int, payload: Any?) {
        (payload as? Int)?.let { callback(it) }
    }
}
