/*
 * Pairs an episode id with a numeric playback code. Both are empty by default.
 */
package app.episode

data class EpisodePlaybackState(
    val mediaId: String? = null,
    val state: Int = 0
)
