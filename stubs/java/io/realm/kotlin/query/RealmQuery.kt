/* Stand-in for Realm Kotlin's io.realm.kotlin.query.RealmQuery (Realm can't run here: see README). */
package io.realm.kotlin.query

import io.realm.kotlin.Deleteable
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.types.BaseRealmObject
import kotlinx.coroutines.flow.Flow

/** A query over one model class; the predicates are Realm Query Language. */
public interface RealmQuery<T : BaseRealmObject> : Deleteable {
    public fun find(): RealmResults<T>

    public fun query(filter: String, vararg arguments: Any?): RealmQuery<T>

    public fun sort(property: String, sortOrder: Sort = Sort.ASCENDING): RealmQuery<T>

    public fun distinct(property: String, vararg extraProperties: String): RealmQuery<T>

    public fun limit(limit: Int): RealmQuery<T>

    public fun first(): RealmSingleQuery<T>

    public fun count(): RealmScalarQuery<Long>

    /** Emits the results now and again after every write that changes the realm. */
    public fun asFlow(): Flow<ResultsChange<T>>
}
