package podcast

/**
 * Status of a podcast, derived from the date of its most recent episode.
 */
enum class PodcastStatus {
    /**
     * None covers a missing or unparsable date as well as recent episodes.
     */
    None,
    Archived,
    NewEpisodeToday,
}
