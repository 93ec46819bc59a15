/* Stand-in for Realm Kotlin's io.realm.kotlin.Realm (Realm can't run here: see README). */
package io.realm.kotlin

import io.realm.kotlin.internal.RealmStore

/** An open realm: reads outside transactions, writes through [write]/[writeBlocking]. */
public interface Realm : TypedRealm {

    public suspend fun <R> write(block: MutableRealm.() -> R): R

    public fun <R> writeBlocking(block: MutableRealm.() -> R): R

    public fun isClosed(): Boolean

    public fun close()

    public companion object {
        /** Opens the realm the configuration names; held while the process lives, and in its file once the app has started. */
        public fun open(configuration: RealmConfiguration): Realm = RealmStore.open(configuration)

        /** Drops what a closed realm held, its file too. */
        public fun deleteRealm(configuration: RealmConfiguration) {
            // Drops the realm even while it is open, whereas Realm throws for a realm that is
            // still open.
            RealmStore.delete(configuration)
        }
    }
}
