/*
 * Realm-stored tag record, keyed by unique id, holding name, tag id, selection flag and ordering
 * index.
 */
package com.jaltevio.data.news.db.tag

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class TagDbo : RealmObject {

    /**
     * Realm requires each stored object's primary key to be unique.
     */
    @PrimaryKey
    var id: String = ""

    var name: String = ""

    var tagId: String = ""

    var isSelected: Boolean = false

    var orderIndex: Long = -1L
}
