/*
 * Realm record pairing an optional article with a user id, keyed by a generated object id.
 */
package com.jaltevio.data.news.db.savedarticles

import com.jaltevio.data.news.db.article.ArticleDbo
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class SavedArticlesDbo : RealmObject {
    /**
     * Each new instance creates a fresh BsonObjectId as its key.
     */
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()
    var articleDbo: ArticleDbo? = null
    var userId: String = ""
}
