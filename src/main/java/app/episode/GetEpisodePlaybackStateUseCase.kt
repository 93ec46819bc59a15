/*
 * Turns each emission of the shared player state into a playback state for the episode whose id is
 * stored in the saved navigation arguments. A match yields that id plus a numeric code. Any other
 * item yields the default empty state.
 */
package app.episode

import androidx.lifecycle.SavedStateHandle
import app.media.id.MediaId
import app.media.playback.PlaybackController
import app.media.playback.PlayerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetEpisodePlaybackStateUseCase(
    private val savedStateHandle: SavedStateHandle,
    private val mediaController: PlaybackController
) {
    operator fun invoke(): Flow<EpisodePlaybackState> =
        mediaController.state.map { currentPlaybackState ->
            val currentMediaId = (currentPlaybackState.playableItem as? MediaId.PodcastId)?.episodeId
            // If the saved id is also null, null equals null. The result then has a null mediaId
            // with a real state code.
            val isCurrentMediaIdSame = currentMediaId == readEpisodeId()
            if (isCurrentMediaIdSame) {
                // 1 = playing, 2 = buffering, 0 = any other player state
                val stateCompat =
                    when (currentPlaybackState.playerState) {
                        PlayerState.Playing -> {
                            1
                        }
                        PlayerState.Buffering -> {
                            2
                        }
                        else -> {
                            0
                        }
                    }
                EpisodePlaybackState(
                    mediaId = readEpisodeId(),
                    state = stateCompat
                )
            } else {
                EpisodePlaybackState()
            }
        }

    /**
     * Reads the "episodeId" argument declared by episodeDestination, or null if the key is absent.
     */
    private fun readEpisodeId() = savedStateHandle.get<String>("episodeId")
}
