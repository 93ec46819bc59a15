package app.time

import h60.n_2

class InstantConverter {
    /**
     * Null in gives null out, in both directions.
     */
    fun toEpochMillis(instant: n_2?): Long? {
        return instant?.h()
    }

    fun fromEpochMillis(value: Long?): n_2? {
        return value?.let { n_2.a(it) }
    }
}
