/*
 * Translates a Media3 Player into the app's playback model and merges the results into state
 * flows. playerStateOf, playerCommandsOf and toPlayableItem each derive one field from the player.
 * updateFromPlayer combines all three for a full resync, while updateState merges only the fields
 * a single callback supplies. updateProgress converts the player's millisecond position and
 * duration into whole seconds. Every write goes through MutableStateFlow.update, which reruns its
 * lambda on contention, so concurrent writers do not overwrite each other's changes.
 */
package app.media.playback

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.media.id.MediaId

/**
 * Commands available for every item type, including when there is no current item.
 */
val defaultCommands = setOf(PlayerCommand.SeekBackward, PlayerCommand.PlayPauseCurrent, PlayerCommand.SeekForward)

fun Player.playerCommandsOf(): Set<PlayerCommand> =
    when (currentMediaItem?.mediaMetadata?.mediaType) {
        MediaMetadata.MEDIA_TYPE_PODCAST_EPISODE -> mutableSetOf<PlayerCommand>().apply {
            addAll(defaultCommands)
            // Skip commands depend on queue neighbours; e.g. the last of several items gets
            // SkipPrevious but no SkipNext.
            if (hasNextMediaItem()) add(PlayerCommand.SkipNext)
            if (hasPreviousMediaItem()) add(PlayerCommand.SkipPrevious)
        }

        MediaMetadata.MEDIA_TYPE_NEWS -> defaultCommands + PlayerCommand.Replay
        else /* null & everything else */ -> defaultCommands
    }

fun Player.playerStateOf(): PlayerState = when (playbackState) {
    Player.STATE_IDLE -> PlayerState.Idle
    Player.STATE_BUFFERING -> PlayerState.Buffering
    // READY alone does not mean playing: with playWhenReady off or playback suppressed, isPlaying
    // is false and the state maps to Paused.
    Player.STATE_READY -> if (isPlaying) PlayerState.Playing else PlayerState.Paused
    Player.STATE_ENDED -> PlayerState.Ended
    else -> PlayerState.Idle
}

/**
 * Rewrites status, item, playable id and commands from the player in one step; playerError keeps
 * its current value.
 */
fun MutableStateFlow<PlaybackState>.updateFromPlayer(player: Player) {
    update { state ->
        state.copy(
            playerState = player.playerStateOf(),
            mediaItem = player.currentMediaItem ?: MediaItem.EMPTY,
            playableItem = player.toPlayableItem(),
            playerCommands = player.playerCommandsOf(),
        )
    }
}

// Update position during playback
fun MutableStateFlow<PlaybackProgress>.updateProgress(player: Player) {
    // Truncates, e.g. 2999 ms gives 2. Player.duration is C.TIME_UNSET while unknown, so
    // durationSec is 0 then.
    val currentPos = if (player.currentMediaItem != null) (player.currentPosition / 1000).toInt() else 0
    val duration = if (player.currentMediaItem != null && player.duration != C.TIME_UNSET) (player.duration / 1000).toInt() else 0
    update { it.copy(currentPositionSec = currentPos, durationSec = duration) }
}

/**
 * A null argument keeps the current value, e.g. updateState(playerState = PlayerState.Paused)
 * changes only playerState. playableItem can be cleared only through nothingPlaying, which also
 * overrides any playableItem that is passed.
 */
fun MutableStateFlow<PlaybackState>.updateState(
    playerState: PlayerState? = null,
    mediaItem: MediaItem? = null,
    playerError: String? = null,
    playableItem: MediaId? = null,
    nothingPlaying: Boolean = false,
    commands: Set<PlayerCommand>? = null,
) {
    update { current ->
        current.copy(
            playerState = playerState ?: current.playerState,
            mediaItem = mediaItem ?: current.mediaItem,
            playerError = playerError ?: current.playerError,
            playableItem = if (nothingPlaying) null else playableItem ?: current.playableItem,
            playerCommands = commands ?: current.playerCommands,
        )
    }
}

/**
 * Returns null when there is no current item or when its media type is neither podcast episode nor
 * news.
 */
fun Player.toPlayableItem(): MediaId? {
    val mediaItem = currentMediaItem ?: return null
    return when (mediaItem.mediaMetadata.mediaType) {
        MediaMetadata.MEDIA_TYPE_PODCAST_EPISODE -> {
            val episodeId = mediaItem.mediaId
            val podcastId = mediaItem.parentMediaId ?: ""
            val channelId = mediaItem.parentMediaChannelId ?: ""
            MediaId.PodcastId(podcastId, episodeId, channelId)
        }

        MediaMetadata.MEDIA_TYPE_NEWS -> {
            val documentId = mediaItem.mediaId
            val url = mediaItem.localConfiguration?.uri.toString()
            val title = mediaItem.mediaMetadata.title.toString()
            val author = mediaItem.mediaMetadata.artist.toString()
            MediaId.TextToSpeechId(documentId, url, title, author)
        }

        else -> null
    }
}
