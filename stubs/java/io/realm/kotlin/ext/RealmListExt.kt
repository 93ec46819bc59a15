/* Stand-in for Realm Kotlin's io.realm.kotlin.ext list helpers (Realm can't run here: see README). */
package io.realm.kotlin.ext

import io.realm.kotlin.internal.UnmanagedRealmList
import io.realm.kotlin.types.RealmList

/** A new unmanaged list with the given elements. */
public fun <T> realmListOf(vararg elements: T): RealmList<T> = UnmanagedRealmList(elements.toMutableList())

/** A new unmanaged list with the elements of this collection. */
public fun <T> Iterable<T>.toRealmList(): RealmList<T> = UnmanagedRealmList(toMutableList())
