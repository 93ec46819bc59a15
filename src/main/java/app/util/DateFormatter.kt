/*
 * Contract for date helpers: the difference between two dates in a TimeUnit, conversion from a
 * Long, and formatting, parsing and validating date strings.
 */
package app.util

import java.util.Date
import java.util.concurrent.TimeUnit

interface DateFormatter {
    fun timeBetween(date1: Date, date2: Date, timeUnit: TimeUnit): Long
    fun toDate(dateAsLong: Long): Date?
    fun formatDate(date: Date): String?
    fun parseDate(dateAsString: String): Date?
    fun parseMillis(dateAsText: String): Long
    fun isValidDate(dateAsString: String?): Boolean
}
