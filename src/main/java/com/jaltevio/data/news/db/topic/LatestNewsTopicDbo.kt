package com.jaltevio.data.news.db.topic

import com.jaltevio.data.news.db.article.ArticleDbo
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm stores this class and needs the empty primary constructor; the secondary one fills it from
 * plain lists.
 */
open class LatestNewsTopicDbo() : RealmObject {
    /**
     * The secondary constructor leaves key at its default, so key has to be set separately.
     */
    @PrimaryKey
    var key: String = ""

    var articles: RealmList<ArticleDbo> = realmListOf()

    var allPaginationOffsets: RealmList<String> = realmListOf()

    var paginationOffset: String = ""

    constructor(
        articles: List<ArticleDbo>,
        allPaginationOffsets: List<String>,
        paginationOffset: String?
    ) : this() {
        this.articles = articles.toRealmList()
        this.allPaginationOffsets = allPaginationOffsets.toRealmList()
        // A null offset is stored as an empty string because the field is non-nullable.
        this.paginationOffset = paginationOffset ?: ""
    }
}
