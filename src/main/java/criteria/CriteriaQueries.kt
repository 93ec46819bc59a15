/*
 * Extension functions that turn a Criteria tree into a typed Realm query, one on a MutableRealm
 * for use inside a write transaction and one on a Realm. Both render from level 0 and index 0, so
 * placeholders start at $0.
 */
package criteria

import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm

// An empty predicate queries all objects of the class.
fun <T : TypedRealmObject> MutableRealm.queryInTransaction(clazz: KClass<T>, criteria: Criteria): RealmQuery<T> {
    val fragment = criteria.toSql()
    val sql = fragment.string
    val values = fragment.values
    return if (sql == "") {
        query(clazz)
    } else {
        // Spreading the values in list order binds the first to $0, the next to $1, and so on.
        this.query(clazz, sql, *values.toTypedArray())
    }
}

fun <T : TypedRealmObject> Realm.queryByCriteria(clazz: KClass<T>, criteria: Criteria): RealmQuery<T> {
    val fragment = criteria.toSql()
    val sql = fragment.string
    val values = fragment.values
    return if (sql == "") {
        query(clazz)
    } else {
        this.query(clazz, sql, *values.toTypedArray())
    }
}
