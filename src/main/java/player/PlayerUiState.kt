/*
 * Holds the mini player's state as two nested immutable records. New state is made with copy or
 * MediaItem.update. The read-only aliases only rename or widen a stored field and never combine
 * two.
 */
package player

/**
 * What the mini player shows: the loaded item (info) and its playback (progress). The view model
 * writes these under its names; the player composables read them as mediaItem and playback.
 */
data class PlayerUiState(
    val info: MediaItem = MediaItem(),
    val progress: Playback = Playback(),
) {
    val mediaItem: MediaItem get() = info
    val playback: Playback get() = progress

    data class MediaItem(
        val type: String = "",
        val mediaId: String = "",
        val podcastId: String = "",
        val title: String = "",
        val subtitle: String = "",
        val image: String = "",
    ) {
        /**
         * Replaces every field but podcastId, which copy carries over from the current item.
         * author becomes the subtitle and url the image.
         */
        fun update(type: String, mediaId: String, title: String, author: String, url: String) =
            copy(type = type, mediaId = mediaId, title = title, subtitle = author, image = url)
    }

    /**
     * Position and duration in whole seconds; the seek bar runs over the same seconds, and its
     * two labels are the position and duration texts.
     */
    data class Playback(
        val playing: Boolean = false,
        val positionSec: Int = 0,
        val positionText: String = "",
        val durationSec: Int = 0,
        val durationText: String = "",
        val showPodcast: Boolean = false,
        val canSkipNext: Boolean = false,
        val canSkipPrevious: Boolean = false,
        val canReplay: Boolean = false,
    ) {
        val isPlaying: Boolean get() = playing
        /**
         * Whole seconds widened to Float for the seek bar: at 90 s of 300 s, progress is 90f over
         * a duration of 300f.
         */
        val progress: Float get() = positionSec.toFloat()
        val duration: Float get() = durationSec.toFloat()
        val title: String get() = positionText
        val subtitle: String get() = durationText
        val showTitle: Boolean get() = canReplay
        val showSkipControls: Boolean get() = showPodcast
        val previousEnabled: Boolean get() = canSkipPrevious
        val nextEnabled: Boolean get() = canSkipNext
    }
}
