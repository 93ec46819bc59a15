/*
 * Implements PlaybackController with no effect: lifecycle events, setMedia, sendCommand and
 * release do nothing, and both flows complete at once.
 */
package app.media.playback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.media.id.MediaId
import androidx.media3.common.MediaItem as UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class PlaybackControllerImpl:PlaybackController {

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) { }

    override fun release() {
    }

    override fun setMedia(mediaObj: MediaId) {
    }

    override fun sendCommand(command: PlayerCommand) {
    }

    /**
     * A collector of state or events finishes immediately without receiving any value.
     */
    override val state: Flow<PlaybackState>
        get() = emptyFlow()
    /**
     * Always null, so callers see no current media whatever setMedia was given.
     */
    override val media: UiState?
        get() = null
    override val events: Flow<PlaybackProgress>
        get() = emptyFlow()
}
