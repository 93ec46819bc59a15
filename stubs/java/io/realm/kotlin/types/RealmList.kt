/* Stand-in for Realm Kotlin's io.realm.kotlin.types.RealmList (Realm can't run here: see README). */
package io.realm.kotlin.types

/** A list property of a stored object. */
public interface RealmList<E> : MutableList<E>
