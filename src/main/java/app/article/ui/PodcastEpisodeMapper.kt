/*
 * Maps a podcast episode into the home feed model, copying ids and text and turning duration and
 * publish date into display strings.
 */
package app.article.ui

import datetime.TimestampFormatter
import app.format2.DateFormatter
import podcast2.Podcast
import app.time2.DateParser

/**
 * Every mapping call shares one parser, which only turns the publish date into millis for the
 * relative time.
 */
private val dateFormatter = DateParser()

fun Podcast.Episode.toPodcastEpisode(timestampFormatting: TimestampFormatter): HomeFeedPodcastEpisode =
    HomeFeedPodcastEpisode(
        id = id,
        showLocalId = showLocalId,
        channelName = channelName,
        title = name,
        description = fullDescription,
        imageUrl = imageURL,
        formattedDuration = DateFormatter.formatDuration(duration),
        timeAgo = timestampFormatting.formatRelative(dateFormatter.parseMillis(publishedDate)),
        date = DateFormatter.formatDate(publishedDate),
        isRegistrationRequired = isRegistrationRequired,
        isSubscriptionRequired = isSubscriptionRequired,
    )
