/* Stand-in for Realm Kotlin's io.realm.kotlin.TypedRealm (Realm can't run here: see README). */
package io.realm.kotlin

import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

/** A realm that can be queried by model class. */
public interface TypedRealm {
    public val configuration: RealmConfiguration

    public fun <T : TypedRealmObject> query(
        clazz: KClass<T>,
        query: String = "TRUEPREDICATE",
        vararg args: Any?,
    ): RealmQuery<T>
}
