/*
 * Renders millisecond timestamps as absolute text or relative-to-now text.
 */
package datetime

interface TimestampFormatter {
    fun formatTimestamp(timestamp: Long) : String
    fun formatRelative(timestamp: Long) : String
}
