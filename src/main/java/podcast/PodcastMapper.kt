package podcast

import app.time2.isOlderThan
import app.time2.isToday
import app.time2.parseDate
import h60.j_2
import podcast2.Podcast

internal fun Podcast.toPodcastModel(): PodcastModel {
    val status = statusForDate(latestPublishedDate)
    return PodcastModel(
        id = podcastId,
        channelImageUrl = channelImageUrl,
        channelName = channelName,
        channelId = channelId,
        status = status
    )
}

fun statusForDate(mostRecentEpisodeDate: String?): PodcastStatus {
    // A null date or one that parseDate cannot read yields None rather than failing.
    val date = mostRecentEpisodeDate?.parseDate() ?: return PodcastStatus.None

    return when {
        // Today is checked first, so a same-day date never reaches the age check.
        date.isToday() -> PodcastStatus.NewEpisodeToday
        // Dates older than three units of j_2.b() count as archived; anything in between stays
        // None.
        date.isOlderThan(3, j_2.b()) -> PodcastStatus.Archived
        else -> PodcastStatus.None
    }
}
