/*
 * Converts engagements into reading-history items. Each item's updatedAt is formatted twice in the
 * system default time zone: a coarse day label that the view model uses as the grouping key, and a
 * finer per-item timestamp.
 */
package com.jaltevio.ixtetro.ui

import app.engagement.ArticleEngagement
import dates.DateFormats
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

fun ArticleEngagement.toReadItem(): ArticleReadingHistoryState.ArticleItem {
    return ArticleReadingHistoryState.ArticleItem(
        articleId = articleId,
        articleHeadline = headline,
        updateAtGroupFormatted = updatedAt.formattedDateRange(),
        updateAtFormatted = updatedAt.formattedDate(),
    )
}

fun List<ArticleEngagement>.toReadItems(): List<ArticleReadingHistoryState.ArticleItem> =
    map { it.toReadItem() }

private fun Instant.formattedDate(): String {
    // The time zone is read on every call, so results follow any change to the device zone.
    val dateTime = toLocalDateTime(TimeZone.currentSystemDefault())

    if (DateFormats.isToday(dateTime.date)) {
        return DateFormats.timeFormatter().format(dateTime.time)
    }

    if (DateFormats.isYesterday(dateTime.date)) {
        return DateFormats.yesterdayFormatter().format(dateTime)
    }

    // Checks run in order: today shows only the time, yesterday uses its own formatter, a recent
    // day that is not excluded gets a day-count prefix, and anything else gets the full date-time.
    // For example, if daysSince returns 3, the result is "3d • " followed by the formatted
    // date-time.
    return if (DateFormats.isRecentDay(dateTime.date) && !DateFormats.isExcludedDay(dateTime.date)) {
        val dayOfTheWeek = DateFormats.daysSince(dateTime.date)
        val time = DateFormats.dateTimeFormatter().format(dateTime)
        "${dayOfTheWeek}d • $time"
    } else {
        DateFormats.dateTimeFormatter().format(dateTime)
    }
}

/**
 * These labels become map keys in groupBy, so two items share a group exactly when their labels
 * are equal. "Today" and "Yesterday" are fixed strings, not resources.
 */
private fun Instant.formattedDateRange(): String {
    val date = toLocalDateTime(TimeZone.currentSystemDefault()).date
    return when {
        DateFormats.isToday(date) -> "Today"
        DateFormats.isYesterday(date) -> "Yesterday"
        else -> DateFormats.formatDate(date)
    }
}
