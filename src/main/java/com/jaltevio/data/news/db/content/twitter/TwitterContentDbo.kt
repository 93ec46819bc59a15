/*
 * Realm-persisted model of one tweet, holding its text, optional author, creation time and lists
 * of mentions, URLs and hashtags; ContentDbo records link to it, and Realm computes that reverse
 * link as a live query.
 */
package com.jaltevio.data.news.db.content.twitter

import com.jaltevio.data.news.db.content.ContentDbo

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class TwitterContentDbo : RealmObject {
    /**
     * Primary key, so Realm keeps at most one stored tweet per id.
     */
    @PrimaryKey
    var id: String = ""
    var text: String = ""
    var author: TwitterAuthorDbo? = null
    /**
     * Stored as plain text; no date parsing happens here.
     */
    var createdAt: String = ""
    var mentions: RealmList<TwitterMentionDbo> = realmListOf()
    var urls: RealmList<TwitterUrlDbo> = realmListOf()
    var hashTags: RealmList<TwitterHashTagDbo> = realmListOf()

    // Content items whose tweetContentDbo points at this tweet
    val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::tweetContentDbo)
}
