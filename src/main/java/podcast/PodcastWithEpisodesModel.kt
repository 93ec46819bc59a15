package podcast

/**
 * UI-facing model representing a podcast with its episodes.
 */
data class PodcastWithEpisodesModel(
    val podcast: PodcastModel,
    val episodes: List<EpisodeModel>
)
