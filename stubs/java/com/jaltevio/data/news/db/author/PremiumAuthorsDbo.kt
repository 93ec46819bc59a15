/*
 * Stand-in: the source form of src/main/java/com/jaltevio/data/news/db/author/PremiumAuthorsDbo.kt,
 * which is the Realm compiler plugin's output (it reaches Realm's native internals, so it stays out
 * of the build); the same fields for the in-memory Realm stand-in.
 */
package com.jaltevio.data.news.db.author

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class PremiumAuthorsDbo() : RealmObject {
    /** Every instance has key "1", so a new list replaces the stored one. */
    @PrimaryKey
    var key: String? = "1"
    var premiumAuthors: RealmList<PremiumAuthorDbo> = realmListOf()

    constructor(premiumAuthors: List<PremiumAuthorDbo>) : this() {
        this.premiumAuthors = premiumAuthors.toRealmList()
    }
}
