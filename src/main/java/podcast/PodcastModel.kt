package podcast

/**
 * UI-facing model for a podcast.
 */
data class PodcastModel(
    val id: String = "",
    val channelImageUrl: String = "",
    val channelName: String = "",
    val channelId: String = "",
    val status: PodcastStatus = PodcastStatus.None
)
