/* Stand-in for Realm Kotlin's io.realm.kotlin.query.RealmSingleQuery (Realm can't run here: see README). */
package io.realm.kotlin.query

import io.realm.kotlin.Deleteable
import io.realm.kotlin.notifications.SingleQueryChange
import io.realm.kotlin.types.BaseRealmObject
import kotlinx.coroutines.flow.Flow

/** The first object a query finds. */
public interface RealmSingleQuery<T : BaseRealmObject> : Deleteable {
    public fun find(): T?

    /** Emits the first match now and again after every write that changes the realm. */
    public fun asFlow(): Flow<SingleQueryChange<T>>
}
