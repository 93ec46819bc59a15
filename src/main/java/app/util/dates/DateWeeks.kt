/*
 * Week-based date helpers and display formatters built on kotlinx-datetime, using the device time
 * zone unless one is passed. Weeks are anchored on the weekday before the file's top-level values
 * first load. That anchor is kept for the rest of the process, while today() is read fresh on
 * every call.
 */
package app.util.dates

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.char
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.minus
import kotlinx.datetime.periodUntil
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn
import timber.log.Timber

// A week starts on the day of the week that yesterday fell on
private val firstDayOfWeek = yesterday().dayOfWeek

/**
 * Only the days part of the period is returned, so a date one month and three days back gives 3.
 */
val LocalDate.daysAgo: Int
    get() = periodUntil(today()).days

/**
 * Steps back by the weekday distance to the anchor, wrapped into 0..6. With a Tuesday anchor, a
 * Monday gives (1 - 2).mod(7) = 6 and moves back to the previous Tuesday.
 */
val LocalDate.firstDayInWeek: LocalDate
    get() = this.minus((this.dayOfWeek.isoDayNumber - firstDayOfWeek.isoDayNumber).mod(7), DateTimeUnit.DAY)

/**
 * In the same example the Monday gives 6 - 6 = 0, so it is itself the last day of its week.
 */
val LocalDate.lastDayInWeek: LocalDate
    get() = this.plus(6 - (this.dayOfWeek.isoDayNumber - firstDayOfWeek.isoDayNumber).mod(7), DateTimeUnit.DAY)

fun today() = Clock.System.todayIn(TimeZone.currentSystemDefault())

fun yesterday() = today().minus(1, DateTimeUnit.DAY)

fun LocalDate.weekRangeFormatted(): String {
    val firstDay = this.firstDayInWeek
    val lastDay = this.lastDayInWeek
    // A week inside one month prints like "3-9 Mar", and a week that crosses months prints like
    // "28 Feb - 6 Mar".
    if (firstDay.month == lastDay.month) {
        return "${firstDay.dayOfMonth}-${lastDay.dayOfMonth} ${monthFormatter.format(firstDay)}"
    }
    val start = "${firstDay.dayOfMonth} ${monthFormatter.format(firstDay)}"
    val end = "${lastDay.dayOfMonth} ${monthFormatter.format(lastDay)}"
    return "$start - $end"
}

fun LocalDate.isFromFuture() = this > today()

fun LocalDate.isInCurrentWeek() = this <= today().lastDayInWeek && this >= today().firstDayInWeek

fun LocalDate.isToday() = this == today()

fun LocalDate.isOlderThan(
    amount: Int,
    unit: DateTimeUnit.DateBased,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): Boolean {
    val today = Clock.System.todayIn(timeZone)
    val daysInPastDate = today.minus(amount, unit)

    // The comparison is strict, so a date exactly amount units back does not count as older.
    return this < daysInPastDate
}

fun String.parseDate(timeZone: TimeZone = TimeZone.currentSystemDefault()): LocalDate? {
    return try {
        // Needs a full instant string with an offset; a parse failure is logged and gives null.
        Instant.parse(this).toLocalDateTime(timeZone).date
    } catch (e: IllegalArgumentException) {
        Timber.tag("DateFormatting").d("Unable to parse date string ($this). ${e.message}")

        return null
    }
}

fun LocalDate.isYesterday() = this == yesterday()

// Formatter

private val monthFormatter: DateTimeFormat<LocalDate> =
    LocalDate.Format { monthName(MonthNames.ENGLISH_ABBREVIATED) }

private val dateFormatter: DateTimeFormat<LocalDate> =
    LocalDate.Format { dayOfMonth(); char('/'); monthNumber(); char('/'); year() }

val timeFormatter: DateTimeFormat<LocalTime> =
    LocalTime.Format { hour(); char(':'); minute(Padding.ZERO) }

/**
 * A time of 9:05 renders as "1d • 09:05".
 */
val oneDayAgoTimeFormatter: DateTimeFormat<LocalDateTime> =
    LocalDateTime.Format { chars("1d \u2022 "); time(timeFormatter) }

val dateTimeFormatter: DateTimeFormat<LocalDateTime> =
    LocalDateTime.Format { time(timeFormatter); chars(" \u2022 "); date(dateFormatter) }
