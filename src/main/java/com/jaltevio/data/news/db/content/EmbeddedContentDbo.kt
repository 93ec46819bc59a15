/*
 * Realm-stored link record with a url and optional title and label, keyed by a generated ObjectId
 * and reachable back from the ContentDbo items that reference it.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

open class EmbeddedContentDbo() : RealmObject {

    /**
     * A fresh ObjectId is generated for each new instance unless id is assigned afterwards.
     */
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var url: String = ""
    var title: String? = null
    var label: String? = null

    // Content items whose embeddedContentDbo points at this object
    val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::embeddedContentDbo)

    /**
     * Runs the no-arg constructor first, so the generated id is kept, then sets title and label to
     * non-null values.
     */
    constructor(
        url: String,
        title: String,
        label: String
    ) : this() {
        this.url = url
        this.title = title
        this.label = label
    }
}
