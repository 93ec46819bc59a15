/*
 * Realm-persisted home configuration holding a list of item records and an optional meta record.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class HomeConfigDbo() : RealmObject {

    /**
     * Both constructors leave the key at "1", so every instance built here shares one primary key.
     */
    @PrimaryKey
    var key: String = "1"

    var homeConfigItems: RealmList<HomeConfigItemDbo> = realmListOf()

    var meta: MetaDbo? = MetaDbo()

    constructor(
        homeConfigItems: List<HomeConfigItemDbo>,
        meta: MetaDbo,
    ) : this() {
        this.homeConfigItems = homeConfigItems.toRealmList()
        this.meta = meta
    }
}
