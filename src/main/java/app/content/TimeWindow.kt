/*
 * A span given by start and end values in milliseconds.
 */
package app.content

interface TimeWindow {
    val startMillis: Long
    val endMillis: Long
}
