/*
 * Stores a topic in Realm as a keyed list of articles plus an optional eTag; the list constructor
 * copies a plain list into a RealmList.
 */
package com.jaltevio.data.news.db.topic

import com.jaltevio.data.news.db.article.ArticleDbo
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class NewsTopicDbo() : RealmObject {
    @PrimaryKey
    var key: String = ""
    var articles: RealmList<ArticleDbo> = realmListOf()
    var eTag: String? = null

    /**
     * Leaves key empty and eTag null, so the caller sets the primary key afterwards.
     */
    constructor(
        articles: List<ArticleDbo>,
    ) : this() {
        this.articles = articles.toRealmList()
    }
}
