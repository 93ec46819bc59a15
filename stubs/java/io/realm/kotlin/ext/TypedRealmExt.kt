/* Stand-in for Realm Kotlin's io.realm.kotlin.ext.query (Realm can't run here: see README). */
package io.realm.kotlin.ext

import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.TypedRealmObject

/** Queries the objects of class [T] that match [query] (Realm Query Language, `$n` arguments). */
public inline fun <reified T : TypedRealmObject> TypedRealm.query(
    query: String = "TRUEPREDICATE",
    vararg args: Any?,
): RealmQuery<T> = query(T::class, query, *args)
