/*
 * Collects Compose Interaction values and forwards each one by its runtime type. Two types call
 * callbacks.onStart and four call callbacks.onEnd. Any other type is dropped without a call,
 * because the when is used as a statement.
 */
package app.miniplayer

import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector
import z.a_2
import z.b_2
import z.c_2
import z.n_2

private class PlayerEventCollector(private val callbacks: PlaybackCallbacks): FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        onPlayerEvent(value)
    }

    private suspend fun onPlayerEvent(event: Interaction) {
        when (event) {
            is n_2.b_2,
            is b_2 -> callbacks.onStart()
            is n_2.c_2,
            is n_2.a_2,
            is c_2,
            is a_2 -> callbacks.onEnd()
        }
    }
}
