/* Stand-in for Realm Kotlin's io.realm.kotlin.query.Sort (Realm can't run here: see README). */
package io.realm.kotlin.query

public enum class Sort {
    ASCENDING,
    DESCENDING,
}
