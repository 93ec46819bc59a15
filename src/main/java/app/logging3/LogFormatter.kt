package app.logging3

import android.util.Log

/**
 * One log line as kept by crash reporting: level letter, tag and message.
 */
internal object LogFormatter {
    fun format(priority: Int, tag: String?, message: String): String {
        val level = when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            Log.ASSERT -> "A"
            else -> priority.toString()
        }
        return "$level/${tag ?: "-"}: $message"
    }
}
