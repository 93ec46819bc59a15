/*
 * Maps a Podcast to PodcastModel, taking its status from the latest episode date through
 * statusForDate, which the episodes mapper also uses.
 */
package podcast

import app.util.dates.isOlderThan
import app.util.dates.isToday
import app.util.dates.parseDate
import kotlinx.datetime.DateTimeUnit
import podcast2.Podcast

internal fun Podcast.toPodcastModel(): PodcastModel {
    val status = statusForDate(getLatestPublishedDate())
    return PodcastModel(
        id = id,
        channelImageUrl = channelImageURL,
        channelName = channelName,
        channelId = channelId,
        status = status
    )
}

fun statusForDate(mostRecentEpisodeDate: String?): PodcastStatus {
    // A null string, or one that parseDate turns into null, gives None.
    val date = mostRecentEpisodeDate?.parseDate() ?: return PodcastStatus.None

    return when {
        date.isToday() -> PodcastStatus.NewEpisodeToday
        // Dates older than three months count as archived; anything in between stays None.
        date.isOlderThan(3, DateTimeUnit.MONTH) -> PodcastStatus.Archived
        else -> PodcastStatus.None
    }
}
