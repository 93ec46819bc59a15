/*
 * Stores registration entitlements as a Realm embedded object that is kept inside a parent record
 * and holds only a list of strings.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

open class RegistrationDbo() : EmbeddedRealmObject {

    var entitlements: RealmList<String> = realmListOf(*emptyArray<String>())

    constructor(entitlements: RealmList<String>) : this() {
        this.entitlements = entitlements
    }

    /**
     * Equality, hashing and the text form are handed to Realm's object helper.
     */
    override fun equals(other: Any?): Boolean = RealmObjectHelper.realmEquals(this, other)
    override fun hashCode(): Int = RealmObjectHelper.realmHashCode(this)
    override fun toString(): String = RealmObjectHelper.realmToString(this)
}
