/*
 * Chooses which mini-player view to compose: the expanded entry, given the player state, intent
 * handler and callbacks, when show is true, and otherwise a wave button that only reflects whether
 * playback is playing. Expanding writes true to the shared expanded flag through
 * setPlayerExpanded, the same call hideAfterDelay uses to write false.
 */
package app.miniplayer

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import player.mini.MiniPlayerState
import player.mini.PlayerIntent

private class AnimatedContentRenderer(
    private val playerState: MiniPlayerState,
    private val onIntent: (PlayerIntent) -> Unit,
    private val callbacks: PlaybackCallbacks,
    private val expanded: MutableState<Boolean>
) {

    @Composable
    fun renderContent(animatedContentScope: AnimatedContentScope, show: Boolean) {
        if (show) {
            // The onExpand lambda is remembered, so recompositions pass the same instance instead
            // of a new closure each time.
            PlayerExpandedEntry(
                state = playerState,
                onExpand = remember { { expanded.setFlagTrue() } },
                onIntent = onIntent,
                callbacks = callbacks
            )
        } else {
            AnimatedWaveButtonEntry(
                isPlaying = playerState.playback.isPlaying
            )
        }
    }

    /**
     * Called on the expanded state and hands true to setPlayerExpanded.
     */
    private fun MutableState<Boolean>.setFlagTrue() {
        setPlayerExpanded(true)
    }
}
