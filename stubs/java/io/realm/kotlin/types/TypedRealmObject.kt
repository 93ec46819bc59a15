/* Stand-in for Realm Kotlin's io.realm.kotlin.types.TypedRealmObject (Realm can't run here: see README). */
package io.realm.kotlin.types

/** A stored object of a model class. */
public interface TypedRealmObject : BaseRealmObject
