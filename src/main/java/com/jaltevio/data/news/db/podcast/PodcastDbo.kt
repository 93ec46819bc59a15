/*
 * Stores a list of podcast entries as a single Realm object under a fixed key.
 */
package com.jaltevio.data.news.db.podcast

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class PodcastDbo : RealmObject {

    constructor() {
    }

    @PrimaryKey
    var id: String = "1"

    var podcasts: RealmList<PodcastDataDbo> = realmListOf()

    constructor(podcasts: RealmList<PodcastDataDbo>) : this() {
        this.podcasts = podcasts
    }
}
