/* Stand-in for Realm Kotlin's io.realm.kotlin.MutableRealm (Realm can't run here: see README). */
package io.realm.kotlin

import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

/** The realm as a write transaction sees it. */
public interface MutableRealm : TypedRealm {

    public fun <T : TypedRealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy = UpdatePolicy.ERROR): T

    /** The stored version of [obj] (by identity or primary key), or null once deleted. */
    public fun <T : BaseRealmObject> findLatest(obj: T): T?

    public fun delete(deleteable: Deleteable)

    public fun <T : TypedRealmObject> delete(schemaClass: KClass<T>)

    public fun deleteAll()

    public fun cancelWrite()
}
