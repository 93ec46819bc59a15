/*
 * Turns a priority, an optional tag and a message into one text line.
 */
package app.logging3

import android.util.Log

/** One log line as the crash reporter keeps it: priority letter, tag and message. */
internal object LogFormatter {
    fun format(priority: Int, tag: String?, message: String): String {
        // Any priority outside these five becomes "A".
        val level = when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> "A"
        }
        // For INFO with tag "Net" and message "ok" this gives "I/Net: ok", and with no tag it
        // gives "I/ok".
        return if (tag == null) "$level/$message" else "$level/$tag: $message"
    }
}
