/*
 * Waits 3,000 ms, then passes false to setPlayerExpanded; cancelling during the wait skips it.
 */
package app.miniplayer

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun hideAfterDelay(playerExpanded: MutableState<Boolean>) {
    delay(3_000)
    playerExpanded.setPlayerExpanded(false)
}
