/* Stand-in for Realm Kotlin's io.realm.kotlin.ext.backlinks (Realm can't run here: see README). */
package io.realm.kotlin.ext

import io.realm.kotlin.internal.RealmStore
import io.realm.kotlin.types.BacklinksDelegate
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KProperty1

/** The stored objects of class [T] whose [sourceProperty] links to this object (directly or in a list). */
public inline fun <reified T : TypedRealmObject> RealmObject.backlinks(
    sourceProperty: KProperty1<T, *>,
): BacklinksDelegate<T> = RealmStore.backlinks(T::class, sourceProperty)
