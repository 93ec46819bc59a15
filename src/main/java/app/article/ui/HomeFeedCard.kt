package app.article.ui

/**
 * Sealed class which represents the UI types for a [HomeFeedCard].
 */
sealed class HomeFeedCard {
    /**
     * [HomeFeedCard.ContinueCard] aka ‘podcast feed CTA’ showing a link to podcasts.
     */
    data class ContinueCard(val channelId: String?) : HomeFeedCard()

    /**
     * [PodcastCard] representing an [HomeFeedPodcastEpisode]
     */
    data class PodcastCard(val episode: HomeFeedPodcastEpisode) : HomeFeedCard()
}
