/*
 * Holds two string lists, article and homeFeed, as an embedded Realm object stored inside its
 * owning parent object.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

class CustomerPlacementsDbo() : EmbeddedRealmObject {
    /**
     * Delegates to the empty constructor that Realm requires, then replaces both default empty
     * lists with the given ones.
     */
    constructor(
        article: RealmList<String>,
        homeFeed: RealmList<String>
    ) : this() {
        this.article = article
        this.homeFeed = homeFeed
    }

    var article: RealmList<String> = realmListOf()

    var homeFeed: RealmList<String> = realmListOf()
}
