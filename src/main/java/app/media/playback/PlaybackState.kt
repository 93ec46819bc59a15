/*
 * Snapshot of player status, current item, last error, playable id and allowed commands; the
 * defaults describe an idle player with no item.
 */
package app.media.playback

import androidx.media3.common.MediaItem
import app.media.id.MediaId

data class PlaybackState(
    val playerState: PlayerState = PlayerState.Idle,
    val mediaItem: MediaItem = MediaItem.EMPTY,
    val playerError: String? = null,
    val playableItem: MediaId? = null,
    val playerCommands: Set<PlayerCommand> = defaultCommands,
)
