/*
 * Turns a playback controller's state and progress streams into a single UI state flow, and sends
 * user intents back to that controller. Two collectors started in init each rewrite a different
 * part of the same MutableStateFlow through atomic update calls, so progress ticks and metadata
 * changes do not overwrite each other. State changes that lack a loaded item or a media id are
 * dropped, which leaves the previous UI state in place.
 */
package player.mini

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.format2.DateFormatter
import player.PlayerUiState
import app.media.id.MediaId
import app.media.playback.PlaybackController
import app.media.playback.PlaybackProgress
import app.media.playback.PlaybackState
import app.media.playback.PlayerCommand
import app.media.playback.PlayerState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import androidx.media3.common.MediaItem

class PlayerViewModel(
    private val audioPlayerMediaController: PlaybackController
) : ViewModel() {

    // Player UI State
    private val _state = MutableStateFlow(PlayerUiState())
    /**
     * A read-only view for the UI. Only this class writes through _state.
     */
    val state: StateFlow<PlayerUiState> = _state.asStateFlow()

    init {
        // Eagerly starts collecting when the view model is built, before any UI subscribes. Both
        // collectors stop when viewModelScope is cancelled.
        audioPlayerMediaController
            .state
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = PlaybackState()
            )
            .onEach(::onPlaybackStateChanged)
            .launchIn(viewModelScope)

        // The initial PlaybackProgress() goes through onPlaybackProgressUpdated like any real
        // progress event.
        audioPlayerMediaController
            .events
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = PlaybackProgress()
            )
            .onEach(::onPlaybackProgressUpdated)
            .launchIn(viewModelScope)
    }

    private fun onPlaybackProgressUpdated(
        state: PlaybackProgress
    ) = _state.update {
        // Only the position fields change. The duration, playing flag and info set by
        // onPlaybackStateChanged are kept.
        it.copy(
            progress = it.progress.copy(
                positionSec = state.currentPositionSec,
                positionText = DateFormatter.formatDuration(state.currentPositionSec)
            )
        )
    }

    private fun onPlaybackStateChanged(
        state: PlaybackState
    ) {
        val mediaId = state.playableItem?.mediaId

        // Skip updates without a loaded media item or without a media id
        if (state.mediaItem == MediaItem.EMPTY || mediaId == null) {
            return
        }

        // Converts milliseconds to whole seconds with truncating integer division, and a missing
        // duration becomes 0. For example, 125900 ms becomes 125 s.
        val durationSec = ((state.mediaItem.mediaMetadata.durationMs ?: 0L) / 1000L).toInt()
        val durationText = DateFormatter.formatDuration(durationSec)

        val title = state.mediaItem.mediaMetadata.title.toString()
        val author = state.mediaItem.mediaMetadata.artist.toString()
        val url = state.mediaItem.mediaMetadata.artworkUri.toString()

        val playing = state.playerState == PlayerState.Playing

        // Any id type other than the two matched ones yields an empty type string, which also
        // makes showPodcast false below.
        val mediaType = when (state.playableItem) {
            is MediaId.PodcastId -> "podcast"
            is MediaId.TextToSpeechId -> "textToSpeech"
            else -> ""
        }

        _state.update {
            // The podcastId is filled only for podcast items. For every other item it is reset to
            // an empty string, so a previous podcast's id does not linger.
            val info = it.info.update(
                type = mediaType,
                mediaId = mediaId,
                title = title,
                author = author,
                url = url
            ).copy(podcastId = (state.playableItem as? MediaId.PodcastId)?.podcastId ?: "")

            val progress = it.progress.copy(
                playing = playing,
                durationSec = durationSec,
                durationText = durationText,
                showPodcast = mediaType == "podcast",
                canSkipNext = state.playerCommands.contains(PlayerCommand.SkipNext),
                canSkipPrevious = state.playerCommands.contains(PlayerCommand.SkipPrevious),
                canReplay = state.playerCommands.contains(PlayerCommand.Replay)
            )

            it.copy(info = info, progress = progress)
        }
    }

    fun handleIntent(intent: PlayerIntent) {
        when (intent) {
            is PlayerIntent.RunPlayerCommand -> {
                audioPlayerMediaController.sendCommand(intent.playerCommand)
            }

            // Dismissing releases the controller itself. OpenMediaItemScreen falls into the else
            // branch and does nothing here.
            PlayerIntent.DismissPlayer -> {
                audioPlayerMediaController.release()
            }

            else -> {}
        }
    }
}
