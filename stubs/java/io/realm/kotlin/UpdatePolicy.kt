/* Stand-in for Realm Kotlin's io.realm.kotlin.UpdatePolicy (Realm can't run here: see README). */
package io.realm.kotlin

/** What copyToRealm does with an object whose primary key is already stored. */
public enum class UpdatePolicy {
    /** Throw on a primary key that is already stored. */
    ERROR,

    /** Update the stored object with the new values. */
    ALL,
}
