/*
 * Converts between kotlinx Instant and epoch milliseconds; a null input gives a null result in
 * both directions.
 */
package app.time

import kotlinx.datetime.Instant

class InstantConverter {
    fun toEpochMillis(instant: Instant?): Long? {
        return instant?.toEpochMilliseconds()
    }

    fun fromEpochMillis(value: Long?): Instant? {
        return value?.let { Instant.fromEpochMilliseconds(it) }
    }
}
