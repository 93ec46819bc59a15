/*
 * Implements DateFormatter with two SimpleDateFormat patterns read from string resources, both
 * using the default locale. The full date-time pattern serves parsing, validation and formatting,
 * and the paywall pattern serves only parseMillis. Parse failures in parseDate and parseMillis
 * fall back to the current time instead of throwing, and unit differences are delegated to
 * ElapsedTimeFormatter.
 */
package datetime

import android.content.Context
import app.resources.StringRes
import app.util.DateFormatter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class AppDateFormatter(context: Context, private val elapsedTimeFormatter: ElapsedTimeFormatter) : DateFormatter {

    private val paywallDateFormat =
        SimpleDateFormat(context.getString(StringRes.paywall_date_time_format), Locale.getDefault())

    private val fullDateFormat =
        SimpleDateFormat(context.getString(StringRes.full_date_time_format), Locale.getDefault())

    /**
     * A ParseException propagates from here; each caller catches it.
     */
    private fun parseFullDate(dateAsString: String): Date {
        val date = fullDateFormat.parse(dateAsString)
        return date!!
    }

    override fun parseDate(dateAsString: String): Date {
        // Unparsable input returns the current moment, which looks the same as a valid "now"; use
        // isValidDate to tell them apart.
        return try { parseFullDate(dateAsString) } catch (ex: ParseException) {
            Calendar.getInstance().time
        }
    }

    override fun isValidDate(dateAsString: String?): Boolean {
        // A null string skips this block and returns false.
        dateAsString?.let {
            return try {
                parseFullDate(dateAsString)
                true
            } catch (ex: ParseException) {
                false
            }
        }
        return false
    }

    override fun timeBetween(date1: Date, date2: Date, timeUnit: TimeUnit): Long {
        return elapsedTimeFormatter.elapsedBetween(date1, date2, timeUnit)
    }

    override fun formatDate(date: Date): String = fullDateFormat.format(date)

    override fun parseMillis(dateAsText: String): Long {
        // On a parse failure this returns the current time in milliseconds.
        val date : Date = try { paywallDateFormat.parse(dateAsText)!! } catch (ex: ParseException) {
            Calendar.getInstance().time
        }
        return date.time
    }

    override fun toDate(dateAsLong: Long): Date {
        return Date(dateAsLong)
    }
}
