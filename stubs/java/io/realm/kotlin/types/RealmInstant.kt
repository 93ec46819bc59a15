/* Stand-in for Realm Kotlin's io.realm.kotlin.types.RealmInstant (Realm can't run here: see README). */
package io.realm.kotlin.types

/** A point in time as seconds since the epoch plus nanoseconds within the second. */
public interface RealmInstant : Comparable<RealmInstant> {
    public val epochSeconds: Long
    public val nanosecondsOfSecond: Int

    public companion object {
        public val MIN: RealmInstant = from(Long.MIN_VALUE, -999_999_999)
        public val MAX: RealmInstant = from(Long.MAX_VALUE, 999_999_999)

        public fun from(epochSeconds: Long, nanosecondAdjustment: Int): RealmInstant {
            // Realm keeps the nanoseconds within one second, with the sign of the seconds.
            var seconds = epochSeconds + nanosecondAdjustment / 1_000_000_000
            var nanos = nanosecondAdjustment % 1_000_000_000
            if (seconds > 0 && nanos < 0) { seconds--; nanos += 1_000_000_000 }
            if (seconds < 0 && nanos > 0) { seconds++; nanos -= 1_000_000_000 }
            return Value(seconds, nanos)
        }

        public fun now(): RealmInstant {
            val millis = System.currentTimeMillis()
            return from(millis / 1000, (millis % 1000).toInt() * 1_000_000)
        }
    }

    private data class Value(override val epochSeconds: Long, override val nanosecondsOfSecond: Int) : RealmInstant {
        override fun compareTo(other: RealmInstant): Int =
            compareValuesBy(this, other, { it.epochSeconds }, { it.nanosecondsOfSecond })

        override fun toString(): String = "RealmInstant(epochSeconds=$epochSeconds, nanosecondsOfSecond=$nanosecondsOfSecond)"
    }
}
