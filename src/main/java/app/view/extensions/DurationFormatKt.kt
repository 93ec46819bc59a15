package app.view.extensions

import java.util.Locale

/**
 * Format this duration in seconds to a string in the format of:
 * - `h:mm:ss` if the duration is at least one hour
 * - `mm:ss` if the duration is less than one hour
 */
fun Int.formatDuration(): String {
    // Example: 3725 gives 1:02:05 and 125 gives 02:05. Locale.UK keeps the digits ASCII whatever
    // the device locale.
    val hours = this / 3600
    val minutes = (this % 3600) / 60
    val seconds = this % 60

    return if (hours > 0) {
        String.format(Locale.UK, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.UK, "%02d:%02d", minutes, seconds)
    }
}
