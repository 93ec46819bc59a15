/* Stand-in for Realm Kotlin's io.realm.kotlin.types.BacklinksDelegate (Realm can't run here: see README). */
package io.realm.kotlin.types

import io.realm.kotlin.query.RealmResults
import kotlin.reflect.KProperty

/** Reads the objects of one class that link to this object through one property. */
public interface BacklinksDelegate<T : TypedRealmObject> {
    public operator fun getValue(reference: RealmObject, targetProperty: KProperty<*>): RealmResults<T>
}
