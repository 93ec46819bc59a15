package podcast

import app.format2.DateFormatter
import podcast2.Podcast.Episode

/**
 * Field names differ between Episode and the model: name becomes title, fullDescription becomes
 * description, and imageURL becomes imageUrl.
 */
internal fun Episode.toEpisodeModel(): EpisodeModel {
    return EpisodeModel(
        id = id,
        showLocalId = showLocalId,
        channelId = channelId,
        channelName = channelName,
        title = name,
        subTitle = subtitle,
        description = fullDescription,
        summary = summary,
        imageUrl = imageURL,
        publishDateIsoFormatted = publishedDate,
        formattedDuration = DateFormatter.formatMinutes(duration),
        isExplicit = isExplicit
    )
}
