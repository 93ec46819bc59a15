/*
 * Declares a controller that observes lifecycle events, takes a MediaId and PlayerCommands, and
 * exposes progress and state flows.
 */
package app.media.playback

import androidx.lifecycle.LifecycleEventObserver
import app.media.id.MediaId
import androidx.media3.common.MediaItem as UiState
import kotlinx.coroutines.flow.Flow

interface PlaybackController:LifecycleEventObserver {
    fun setMedia(mediaObj: MediaId)
    fun sendCommand(command: PlayerCommand)
    val events: Flow<PlaybackProgress>
    val state: Flow<PlaybackState>
    fun release()
    /**
     * Nullable, so callers must handle having no current media.
     */
    val media: UiState?
}
