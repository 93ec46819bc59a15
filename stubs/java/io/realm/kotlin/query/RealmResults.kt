/* Stand-in for Realm Kotlin's io.realm.kotlin.query.RealmResults (Realm can't run here: see README). */
package io.realm.kotlin.query

import io.realm.kotlin.Deleteable
import io.realm.kotlin.types.BaseRealmObject

/** The objects a query found, in order. */
public interface RealmResults<T : BaseRealmObject> : List<T>, Deleteable
