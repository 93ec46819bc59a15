package app.time2

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeComponents
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.char
import kotlinx.datetime.periodUntil

/**
 * Built on first use and reused for every absolute format.
 */
private val formatter: DateTimeFormat<DateTimeComponents> by lazy { buildFormatter() }

private fun buildFormatter(): DateTimeFormat<DateTimeComponents> {
  val firstPart: DateTimeFormat<LocalDate> = LocalDate.Format {
    appendDatePart()
  }

  val secondPart: DateTimeFormat<LocalTime> = LocalTime.Format {
    appendTimePart()
  }

  // The output is the date part, a space, then the time part.
  return DateTimeComponents.Format {
    appendDateTime(firstPart, secondPart)
  }
}

private fun DateTimeFormatBuilder.WithDate.appendDatePart() {
  dayOfMonth()
  char(' ')
  this.monthName(MonthNames.ENGLISH_ABBREVIATED)
  char(' ')
  year()
}

private fun DateTimeFormatBuilder.WithTime.appendTimePart() {
  hour()
  char(':')
  this.minute(Padding.ZERO)
}

private fun DateTimeFormatBuilder.WithDateTimeComponents.appendDateTime(dateFormat: DateTimeFormat<LocalDate>, timeFormat: DateTimeFormat<LocalTime>) {
  this.date(dateFormat)
  char(' ')
  this.time(timeFormat)
}

private fun Instant.formatAbsolute(): String = this.format(formatter)

/**
 * "Just now" : less than a minute ago
 * "N min"    : less than an hour ago
 * "N hr"     : less than a day ago
 * "N dy"     : less than 30 days ago
 * "N mn"     : months ago, within the same year
 * "N yr"     : a year or more ago
 * Otherwise the absolute date and time is returned.
 */
fun Instant.formattedDate(): String {
  val timeSince = Clock.System.now() - this

  // When this test on the elapsed time passes, the absolute date and time is shown instead of a
  // relative label.
  if (timeSince.isNegative()) return formatAbsolute()

  // Each check runs only if the finer unit failed, so 90 minutes gives "1 hr", not "90 min".
  if (timeSince.inWholeSeconds < 60L) return "Just now"
  if (timeSince.inWholeMinutes < 60L) return "${timeSince.inWholeMinutes} min"
  if (timeSince.inWholeHours < 24L) return "${timeSince.inWholeHours} hr"
  // Thirty days or more falls through to the calendar-period checks below.
  if (timeSince.inWholeDays < 30L) return "${timeSince.inWholeDays} dy"

  val timePeriod = this.periodUntil(
    Clock.System.now(),
    TimeZone.currentSystemDefault(),
  )

  // A period under 30 days but still in a different month can have zero months, which falls
  // through to the absolute format.
  if (timePeriod.years == 0 && timePeriod.months > 0) return "${timePeriod.months} mn"
  if (timePeriod.years > 0) return "${timePeriod.years} yr"

  return formatAbsolute()
}
