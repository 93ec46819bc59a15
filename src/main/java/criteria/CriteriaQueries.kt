package criteria

import query.RealmQuery
import types.TypedRealmObject
import reflect.KClass
import realm.MutableRealm
import realm.Realm

// An empty predicate queries all objects of the class.
fun <T : TypedRealmObject> MutableRealm.queryCriteria(clazz: KClass<T>, criteria: Criteria): RealmQuery<T> {
    // Numbering starts at 0, so the first placeholder is $0.
    val fragment = criteria.toSql()
    val sql = fragment.string
    val values = fragment.values
    // Only an empty string falls back to the unfiltered query; an empty but nested fragment such
    // as "()" is still passed on.
    return if (sql == "") {
        query(clazz)
    } else {
        this.query(clazz, sql, *values.toTypedArray())
    }
}

fun <T : TypedRealmObject> Realm.queryCriteria(clazz: KClass<T>, criteria: Criteria): RealmQuery<T> {
    val fragment = criteria.toSql()
    val sql = fragment.string
    val values = fragment.values
    return if (sql == "") {
        query(clazz)
    } else {
        this.query(clazz, sql, *values.toTypedArray())
    }
}
