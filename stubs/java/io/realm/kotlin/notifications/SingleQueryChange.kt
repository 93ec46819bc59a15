/* Stand-in for Realm Kotlin's io.realm.kotlin.notifications.SingleQueryChange (Realm can't run here: see README). */
package io.realm.kotlin.notifications

import io.realm.kotlin.types.BaseRealmObject

/** The first match of a query as it stands after a change; null when nothing matches. */
public interface SingleQueryChange<O : BaseRealmObject> {
    public val obj: O?
}
