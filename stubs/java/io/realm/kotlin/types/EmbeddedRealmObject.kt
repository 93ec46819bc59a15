/* Stand-in for Realm Kotlin's io.realm.kotlin.types.EmbeddedRealmObject (Realm can't run here: see README). */
package io.realm.kotlin.types

/** An object stored only inside its parent. */
public interface EmbeddedRealmObject : TypedRealmObject
