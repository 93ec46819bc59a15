/*
 * Playback position and total duration in whole seconds, both defaulting to zero.
 */
package app.media.playback

data class PlaybackProgress(
    val currentPositionSec: Int = 0,
    val durationSec: Int = 0,
)
