/*
 * Formats ISO instants as localized short dates or long date-times in the system time zone. It
 * also renders second counts as clock-style durations or whole minutes.
 */
package app.format2

import logging.Logger
import java.time.DateTimeException
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object DateFormatter {

    fun formatDate(dateString: String): String {
        // An empty string throws IllegalArgumentException instead of returning an empty result.
        require(dateString.isNotEmpty()) { "Can not format empty date string" }
        return try {
            // A string that is not an ISO-8601 instant throws a DateTimeException subclass, which
            // is logged and turned into an empty result.
            val timeStamp = Instant.parse(dateString)
            DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withZone(ZoneId.systemDefault()).format(timeStamp)
        } catch (e: DateTimeException) {
            Logger.error(e)
            ""
        }
    }

    fun formatDateTime(dateString: String): String {
        require(dateString.isNotEmpty()) { "Can not format empty date string" }
        return try {
            val timeStamp = Instant.parse(dateString)
            DateTimeFormatter.ofLocalizedDateTime(FormatStyle.LONG).withZone(ZoneId.systemDefault()).format(timeStamp)
        } catch (e: DateTimeException) {
            Logger.error(e)
            ""
        }
    }

    fun formatDuration(duration: Int): String {
        val period = duration.toDuration(DurationUnit.SECONDS)
        // 3725 seconds gives "1:02:05"; 125 seconds gives "2:05", because the minutes are not
        // padded when there are no hours.
        return period.toComponents { hours, minutes, seconds, _ ->
            if (hours > 0) {
                String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.getDefault(), "%d:%02d", minutes, seconds)
            }
        }
    }

    /**
     * Partial minutes are truncated, so 119 seconds gives "1 min".
     */
    fun formatMinutes(duration: Int): String =
        "${TimeUnit.SECONDS.toMinutes(duration.toLong())} min"
}
