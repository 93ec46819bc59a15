package app.media.id

/**
 * Identifies a piece of media by its type and id.
 */
sealed class MediaId(
    private val type: MediaType,
    val mediaId: String,
) {

    /**
     * A podcast episode.
     */
    data class PodcastId(
        val podcastId: String,
        val episodeId: String,
        val channelId: String,
    ) : MediaId(MediaType.Podcast, episodeId)

    /**
     * An article to be played as text to speech.
     */
    data class TextToSpeechId(
        val articleId: String,
        val url: String,
        val title: String,
        val author: String?,
    ) : MediaId(MediaType.TextToSpeech, articleId)

    /**
     * The type of media.
     */
    enum class MediaType {
        /**
         * Each subclass passes its own id as mediaId: episodeId for Podcast and articleId for
         * TextToSpeech.
         */
        Podcast,
        TextToSpeech,
    }
}
