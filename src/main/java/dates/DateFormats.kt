/*
 * Compares dates with today's date, which is read fresh from the system clock in the current
 * default time zone on every call. It also builds kotlinx-datetime formats for times and dates.
 */
package dates

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.format.char
import kotlinx.datetime.minus
import kotlinx.datetime.todayIn
import kotlinx.datetime.until

/**
 * Day tests and formats for the reading history, against today's date in the device's time zone.
 */
object DateFormats {

    /** Days within this many of today count as recent. */
    private const val RECENT_DAYS = 7

    /**
     * Every test calls this again, so two calls that straddle midnight can see different days.
     */
    private fun today(): LocalDate = Clock.System.todayIn(TimeZone.currentSystemDefault())

    fun isToday(date: LocalDate): Boolean = date == today()

    fun isYesterday(date: LocalDate): Boolean = date == today().minus(1, DateTimeUnit.DAY)

    /**
     * Positive for past dates. A date three days back gives 3, today gives 0 and tomorrow gives
     * -1.
     */
    fun daysSince(date: LocalDate): Int = date.until(today(), DateTimeUnit.DAY)

    /**
     * Days 0 to 6 back pass this test, and so does a future date, because its count is negative.
     */
    fun isRecentDay(date: LocalDate): Boolean = daysSince(date) < RECENT_DAYS

    /** A date after today (a clock set back since) is no recent day. */
    fun isExcludedDay(date: LocalDate): Boolean = daysSince(date) < 0

    /**
     * hour and minute are zero-padded, so five past nine prints as 09:05. Each call builds a new
     * format.
     */
    fun timeFormatter(): DateTimeFormat<LocalTime> = LocalTime.Format {
        hour(); char(':'); minute()
    }

    /**
     * The fixed English prefix is printed for any value, and the date part of the argument is not
     * shown.
     */
    fun yesterdayFormatter(): DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
        chars("Yesterday • "); hour(); char(':'); minute()
    }

    fun dateTimeFormatter(): DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
        dayOfMonth(); char(' '); monthName(MonthNames.ENGLISH_ABBREVIATED); char(' '); year()
        chars(", "); hour(); char(':'); minute()
    }

    /**
     * dayOfMonth is zero-padded, so the fifth day prints as 05, followed by the abbreviated
     * English month name and the year.
     */
    fun formatDate(date: LocalDate): String = date.format(LocalDate.Format {
        dayOfMonth(); char(' '); monthName(MonthNames.ENGLISH_ABBREVIATED); char(' '); year()
    })
}
