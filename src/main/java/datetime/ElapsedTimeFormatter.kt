/*
 * Computes the gap between two dates in a chosen TimeUnit and renders how long ago a date was as a
 * short localized label. formatElapsed measures whole minutes from the given date to now. It shows
 * the just-now text or minutes below an hour, hours up to 24, and an empty string beyond that.
 */
package datetime

import android.content.Context
import app.resources.StringRes
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ElapsedTimeFormatter(context: Context) {

    private val resources = context.resources

    private val justNowText = resources.getString(StringRes.just_now)
    private val minutesText = resources.getString(StringRes.minutes)
    private val hoursText = resources.getString(StringRes.hours)

    private fun minutesBetween(oldestDate: Date, newestDate: Date): Int {
        // abs makes a future date read the same as a past date at the same distance.
        return abs(elapsedBetween(oldestDate, newestDate, TimeUnit.MINUTES)).toInt()
    }

    /**
     * Zero maps to valueZero alone; any other count is the number with the suffix joined directly,
     * e.g. 5 with minutesText gives "5" followed by that text.
     */
    private fun formatCount(value: Int, valueZero: String, valueOther: String): String {
        return when (value) {
            0 -> {
                valueZero
            }

            else -> {
                value.toString() + valueOther
            }
        }
    }

    private fun formatHours(hours: Int) = formatCount(hours, hoursText, hoursText)

    private fun formatMinutes(minutes: Int) = formatCount(minutes, justNowText, minutesText)

    /**
     * Integer division truncates, so 119 minutes gives 1 hour.
     */
    private fun minutesToHours(minutes: Int) = minutes / 60

    fun elapsedBetween(date1: Date, date2: Date, timeUnit: TimeUnit): Long {
        // The difference is negative when date2 is before date1, and convert truncates toward
        // zero, e.g. 90,000 ms in MINUTES gives 1.
        val diffMillis = date2.time - date1.time
        return timeUnit.convert(diffMillis, TimeUnit.MILLISECONDS)
    }

    fun formatElapsed(articleDate: Date): String {
        val currentDate = Date()
        // less than an hour return minutes
        val minutes = minutesBetween(articleDate, currentDate)
        if (minutes <= 59) return formatMinutes(minutes)
        // up to but not including day return hours
        val hours = minutesToHours(minutes)
        // Together with the next check, 60 to 1499 minutes map to 1 to 24 hours, and 1500 minutes
        // or more fall through to the empty string.
        if (hours <= 23) return formatHours(hours)
        // up to 24 hours return hours
        if (hours < 25) return formatHours(hours)
        // else return empty string
        return ""
    }

    companion object
}
