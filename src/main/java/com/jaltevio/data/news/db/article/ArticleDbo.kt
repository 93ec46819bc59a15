/*
 * Defines how one news article is stored in Realm, with scalar fields for metadata and display
 * flags, links to tag, author, content and commercial objects, and a backlink to saved-article
 * entries. Realm persists every var field and derives the backlink query.
 */
package com.jaltevio.data.news.db.article

import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.CommercialDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import com.jaltevio.data.news.db.tag.TagDbo
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm model of a stored article.
 */
open class ArticleDbo : RealmObject {
    /**
     * Realm indexes objects by this key, so two stored articles can never share an id.
     */
    @PrimaryKey
    var id: String = ""
    var type: String = ""
    var subType: String? = null
    var publishedDate: RealmInstant = RealmInstant.from(System.currentTimeMillis(), 0)
    /**
     * A new instance starts with a ContentDbo object here rather than null, unlike primaryTag and
     * commercial.
     */
    var leadMedia: ContentDbo? = ContentDbo()
    /**
     * Realm lists keep insertion order, so tags, authors and content read back in the order they
     * were added.
     */
    var tags: RealmList<TagDbo> = realmListOf()
    var primaryTag: TagDbo? = null
    var homeSection: String? = null
    var authors: RealmList<AuthorDbo> = realmListOf()
    var ownerUrl: String? = null
    var offlineUrl: String = ""
    var url: String = ""
    var isCommentingEnabled: Boolean = false
    var content: RealmList<ContentDbo> = realmListOf()
    var volume: String? = null
    var articleStyle: String? = null
    var teaserStyle: String? = null
    var megaphone: String? = null
    var highlight: String? = null
    var emoji: String? = null
    var state: String? = null
    var registrationWall: Boolean = false
    var subscriptionRequired: Boolean = false
    var advertorial: Boolean = false
    var sponsored: Boolean = false
    var exclude: Boolean = false
    var heading: String = ""
    var socialHeadline: String? = null
    var title: String? = null
    var leadText: String? = null
    var lastModifiedDate: RealmInstant = RealmInstant.from(System.currentTimeMillis(), 0)
    var checksum: String? = null
    var channel: String? = null
    var commercial: CommercialDbo? = null
    var isRead: Boolean = false
    /**
     * The savedArticleDbos backlink below is a separate record of saved-article entries.
     */
    var saved: Boolean = false

    // Saved-article entries that point at this article.
    val savedArticleDbos: RealmResults<SavedArticlesDbo> by backlinks(SavedArticlesDbo::articleDbo)
}
