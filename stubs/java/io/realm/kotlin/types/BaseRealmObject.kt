/* Stand-in for Realm Kotlin's io.realm.kotlin.types.BaseRealmObject (Realm can't run here: see README). */
package io.realm.kotlin.types

import io.realm.kotlin.Deleteable

/** Any object a realm stores. */
public interface BaseRealmObject : Deleteable
