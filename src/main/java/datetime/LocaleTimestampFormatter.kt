/*
 * Implements TimestampFormatter for epoch-millisecond timestamps. Absolute output uses the
 * supplied pattern with UK locale symbols and is upper-cased using the device's default locale.
 * Relative output is passed to ElapsedTimeFormatter.formatElapsed, which measures against the
 * current time.
 */
package datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LocaleTimestampFormatter(private val elapsedTimeFormatter : ElapsedTimeFormatter,
                               timestampFormatString : String) : TimestampFormatter {

    private var timestampFormat: SimpleDateFormat = SimpleDateFormat(timestampFormatString, Locale.UK)

    private fun formatElapsed(timestamp: Long): String {
        val date = Date(timestamp)
        return elapsedTimeFormatter.formatElapsed(date)
    }

    override fun formatTimestamp(timestamp: Long) = timestampFormat.format(Date(timestamp)).uppercase(Locale.getDefault())

    override fun formatRelative(timestamp: Long) = formatElapsed(timestamp)
}
