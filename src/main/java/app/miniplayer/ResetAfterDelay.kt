/*
 * Same steps as hideAfterDelay: it suspends for 3,000 ms, then passes false to setPlayerExpanded.
 */
package app.miniplayer

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetAfterDelay(playerExpanded: MutableState<Boolean>) {
    delay(3_000)
    playerExpanded.setPlayerExpanded(false)
}
