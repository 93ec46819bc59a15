/* Stand-in for Realm Kotlin's io.realm.kotlin.query.RealmScalarQuery (Realm can't run here: see README). */
package io.realm.kotlin.query

/** A query answering one value, such as a count. */
public fun interface RealmScalarQuery<T> {
    public fun find(): T
}
