/*
 * Stores a paragraph's text as a Realm object that ContentDbo entries reference; the backlink
 * query finds those entries without the paragraph storing a reference.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import org.mongodb.kbson.BsonObjectId

class ParagraphContentDbo : RealmObject {

    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()
    var body: String = ""

    constructor(body: String) {
        this.body = body
    }

    /**
     * Realm needs a no-argument constructor to build instances.
     */
    constructor()

    // Content entries that link to this paragraph
    val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::paragraphContentDbo)
}
