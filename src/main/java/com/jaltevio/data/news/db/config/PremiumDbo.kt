/*
 * Stores premium settings as a Realm embedded object owned by a parent record, holding entitlement
 * strings, two names and a paywall flag.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

open class PremiumDbo() : EmbeddedRealmObject {

    var entitlements: RealmList<String> = realmListOf(*emptyArray<String>())

    var name: String = ""

    var editName: String = ""

    var isPaywallEnabled: Boolean = false

    /**
     * Turns absent values into the field defaults, so a null name or editName becomes an empty
     * string and a null flag becomes false, while the list is kept as passed.
     */
    constructor(
        entitlements: RealmList<String>,
        name: String?,
        editName: String?,
        isPaywallEnabled: Boolean?
    ) : this() {
        this.entitlements = entitlements
        this.name = (name ?: "")
        this.editName = (editName ?: "")
        this.isPaywallEnabled = (isPaywallEnabled ?: false)
    }

    override fun equals(other: Any?): Boolean = RealmObjectHelper.realmEquals(this, other)
    override fun hashCode(): Int = RealmObjectHelper.realmHashCode(this)
    override fun toString(): String = RealmObjectHelper.realmToString(this)
}
