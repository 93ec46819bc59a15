/* Part of the Realm Kotlin stand-in (Realm can't run here: see README): a list property's value. */
package io.realm.kotlin.internal

import io.realm.kotlin.types.RealmList

internal class UnmanagedRealmList<E>(private val backing: MutableList<E> = ArrayList()) :
    RealmList<E>, MutableList<E> by backing {
    override fun equals(other: Any?): Boolean = other is List<*> && backing == other
    override fun hashCode(): Int = backing.hashCode()
    override fun toString(): String = backing.toString()
}
