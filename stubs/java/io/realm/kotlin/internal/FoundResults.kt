/* Part of the Realm Kotlin stand-in (Realm can't run here: see README): what a query found. */
package io.realm.kotlin.internal

import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.SingleQueryChange
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.BaseRealmObject

internal class FoundResults<T : BaseRealmObject>(private val found: List<T>) : RealmResults<T>, List<T> by found {
    override fun equals(other: Any?): Boolean = other is List<*> && found == other
    override fun hashCode(): Int = found.hashCode()
    override fun toString(): String = found.toString()
}

internal class FoundChange<T : BaseRealmObject>(override val list: RealmResults<T>) : ResultsChange<T>

internal class FoundSingle<T : BaseRealmObject>(override val obj: T?) : SingleQueryChange<T>
