/*
 * Realm record of topic configuration: a list of topic entries plus optional meta, with a primary
 * key that defaults to one fixed value.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class TopicConfigDbo() : RealmObject {

    @PrimaryKey
    var key = "1"
    var configTopics: RealmList<ConfigTopicDbo> = realmListOf()
    var meta: MetaDbo? = MetaDbo()

    /**
     * Copies the plain list into a RealmList before storing it.
     */
    constructor(configTopics: List<ConfigTopicDbo>, meta: MetaDbo) : this() {
        this.configTopics = configTopics.toRealmList()
        this.meta = meta
    }
}
