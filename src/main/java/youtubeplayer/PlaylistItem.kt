/*
 * Holds a video id, title and duration as a value whose equals, hashCode and toString cover all
 * three fields. The wrapper reads videoId to load the video and title to name the analytics item.
 */
package youtubeplayer

class PlaylistItem(
    val videoId: String,
    val title: String,
    private val duration: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaylistItem) return false

        if (videoId != other.videoId) return false
        if (title != other.title) return false
        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = videoId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "YouTubePlayerItem(videoId=$videoId, title=$title, duration=$duration)"
    }
}
