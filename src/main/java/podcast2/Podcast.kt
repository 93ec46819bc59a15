/*
 * Holds a podcast channel and its episodes, each repeating the channel's image, name and id, and
 * can report the newest episode date.
 */
package podcast2

data class Podcast(

    val id: String,
    val channelImageURL: String,
    val channelName: String,
    val channelId: String,
    val count: Int,

    val episodes: List<Episode>,
) {

    data class Episode(
        val showLocalId: String,
        val channelImageURL: String,
        val channelName: String,
        val channelId: String,
        val duration: Int,
        val fullDescription: String,
        val id: String,
        val imageURL: String,
        val isExplicit: Boolean,
        val isRegistrationRequired: Boolean,
        val isSubscriptionRequired: Boolean,
        val name: String,
        val publishedDate: String,
        val subtitle: String,
        val summary: String,
        val url: String,
    )

    /**
     * Compares the publishedDate strings as text, not as parsed dates, and returns null when
     * episodes is empty.
     */
    fun getLatestPublishedDate(): String? = episodes.maxByOrNull { it.publishedDate }?.publishedDate
}
