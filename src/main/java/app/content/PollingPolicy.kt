package app.content

import kotlin.time.Duration.Companion.minutes

/**
 * Polling interval in milliseconds.
 */
val intervalMillis = 15.minutes.inWholeMilliseconds
