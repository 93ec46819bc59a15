package app.realm

import io.realm.kotlin.types.RealmInstant

/**
 * Splits a millisecond count into whole seconds and a remainder; for 1500 that gives 1 second and
 * 500.
 */
fun RealmInstant.Companion.fromMillis(milliSeconds: Long): RealmInstant {
    val seconds = milliSeconds / 1000L
    val nanoseconds = (milliSeconds % 1000L).toInt() * 1_000_000
    // The remainder is scaled up to nanoseconds before it goes into the nanosecond field.
    return RealmInstant.from(seconds, nanoseconds)
}

fun RealmInstant.toMillis(): Long {
    // Adds the nanosecond field, scaled down to milliseconds, onto the milliseconds, so it undoes
    // fromMillis exactly for values that fromMillis built.
    return epochSeconds * 1000 + nanosecondsOfSecond / 1_000_000
}
