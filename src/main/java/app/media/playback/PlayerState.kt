/*
 * Coarse player status, which playerStateOf derives from the Media3 state and isPlaying.
 */
package app.media.playback

enum class PlayerState {
    Idle,
    Buffering,
    Playing,
    Paused,
    Ended,
}
