/* Stand-in for Realm Kotlin's io.realm.kotlin.notifications.ResultsChange (Realm can't run here: see README). */
package io.realm.kotlin.notifications

import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.BaseRealmObject

/** The results of a query as they stand after a change. */
public interface ResultsChange<T : BaseRealmObject> {
    public val list: RealmResults<T>
}
