/* Stand-in for Realm Kotlin's io.realm.kotlin.types.RealmObject (Realm can't run here: see README). */
package io.realm.kotlin.types

/** A top-level stored object: it has its own table and may have a primary key. */
public interface RealmObject : TypedRealmObject
