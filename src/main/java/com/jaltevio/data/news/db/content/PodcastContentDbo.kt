/*
 * Stores one podcast episode as a Realm object keyed by a freshly generated BSON object id, with
 * ContentDbo items reaching it through the parent backlink. The secondary constructor fills every
 * field from plain values, turning the published date text into a RealmInstant.
 */
package com.jaltevio.data.news.db.content

import app.time2.DateParser
import extensions.fromDate
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

open class PodcastContentDbo() : RealmObject {

    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()
    var duration: Int = 0
    var title: String = ""
    var channelId: String = ""
    var description: String = ""
    var podcastUrl: String = ""
    var episodeImage: String? = null
    var category: String = ""
    /**
     * Defaults to the creation time in whole seconds, since the millisecond clock is divided by
     * 1000 and nanoseconds are set to zero.
     */
    var publishedDate: RealmInstant = RealmInstant.from(System.currentTimeMillis() / 1000, 0)

    // Content items whose podcastContentDbo points at this object
    val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::podcastContentDbo)

    /**
     * Delegates to the no-argument constructor first, so each instance built here also gets its
     * own new id.
     */
    constructor(
        duration: Int,
        title: String,
        channelId: String,
        description: String,
        podcastUrl: String,
        episodeImage: String?,
        category: String,
        publishedDate: String
    ) : this() {
        this.duration = duration
        this.title = title
        this.channelId = channelId
        this.description = description
        this.podcastUrl = podcastUrl
        this.episodeImage = episodeImage
        this.category = category
        // DateParser decides which date formats the text may use.
        this.publishedDate = RealmInstant.fromDate(DateParser().parse(publishedDate))
    }
}
