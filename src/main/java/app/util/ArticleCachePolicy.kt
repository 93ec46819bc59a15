package app.util

import kotlin.time.Duration.Companion.minutes

/**
 * Article cache time-to-live in milliseconds.
 */
val ttlMillis = 30.minutes.inWholeMilliseconds
