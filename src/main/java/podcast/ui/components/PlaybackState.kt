package podcast.ui.components

/**
 * Playback state of episode or current audio.
 */
enum class PlaybackState {
    /** Playback is running. */
    PLAYING,

    /** Playback is paused or not started. */
    PAUSED,

    /** Player is loading media to start playback. */
    LOADING,
}
