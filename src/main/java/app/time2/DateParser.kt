/*
 * Tries a fixed list of patterns in order and returns the first strict match, either as a Date or
 * as epoch milliseconds.
 */
package app.time2

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Parses the ISO-8601 timestamps the news API sends ("2024-05-01T10:15:30Z", with or without
 * milliseconds or a numeric offset). A text no pattern reads throws ParseException.
 */
class DateParser {
    /**
     * Order matters: parse does not need to consume the whole text, so "yyyy-MM-dd" placed first
     * would read a full timestamp as midnight of its day. Texts without an offset are read as UTC.
     */
    private val patterns = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd",
    )

    fun parse(dateAsText: String): Date {
        for (pattern in patterns) {
            // A new formatter is made for each attempt because SimpleDateFormat keeps state and is
            // not thread-safe.
            val format = SimpleDateFormat(pattern, Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
                isLenient = false
            }
            try {
                return format.parse(dateAsText) ?: continue
            } catch (ignored: ParseException) {
            }
        }
        throw ParseException("Unparseable date: \"$dateAsText\"", 0)
    }

    fun parseMillis(dateAsText: String): Long = parse(dateAsText).time
}
