/* Stand-in for Realm Kotlin's io.realm.kotlin.internal.RealmObjectHelper (Realm can't run here: see
 * README): the equality, hash and text that model classes delegate to. */
package io.realm.kotlin.internal

import io.realm.kotlin.types.BaseRealmObject

object RealmObjectHelper {
    /** Objects are equal when they are the same object, as unmanaged Realm objects are. */
    fun realmEquals(obj: BaseRealmObject, other: Any?): Boolean = obj === other

    fun realmHashCode(obj: BaseRealmObject): Int = System.identityHashCode(obj)

    fun realmToString(obj: BaseRealmObject): String =
        "${obj.javaClass.simpleName}{" + ModelFields.fields(obj.javaClass).joinToString { "${it.name}=${it.get(obj)}" } + "}"
}
