/*
 * Display-ready home feed episode whose fields all have defaults; duration and dates are held as
 * already formatted strings.
 */
package app.article.ui

data class HomeFeedPodcastEpisode(
    val id: String = "",
    val showLocalId: String = "",
    val channelName: String = "",
    val title: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val formattedDuration: String = "",
    val timeAgo: String = "",
    val date: String = "",
    val isRegistrationRequired: Boolean = false,
    val isSubscriptionRequired: Boolean = false,
)
