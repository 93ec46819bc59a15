package extensions

import app.realm.fromMillis
import io.realm.kotlin.types.RealmInstant
import java.util.Date

/**
 * The instant of a date, built the same way as from milliseconds.
 */
fun RealmInstant.Companion.fromDate(date: Date): RealmInstant = RealmInstant.fromMillis(date.time)
