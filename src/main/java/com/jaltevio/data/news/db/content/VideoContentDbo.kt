/*
 * Stores a video item keyed by a fresh BsonObjectId. Its constructor accepts nulls from the source
 * and stores empty strings and a zero duration in their place; only brandSafety stays nullable.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

open class VideoContentDbo() : RealmObject {

    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var subType: String = ""
    var title: String = ""
    var videoId: String = ""
    var screenshotUrl: String = ""
    var url: String = ""
    var brandSafety: String? = null
    var duration: Int = 0
    var leadMedia: ContentDbo? = null
    var caption: String = ""

    // Content items whose videoContentDbo points at this object
    val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::videoContentDbo)

    constructor(
        subType: String?,
        title: String?,
        videoId: String?,
        screenshotUrl: String?,
        url: String?,
        brandSafety: String?,
        duration: Int?,
        leadMedia: ContentDbo?,
        caption: String?,
    ) : this() {
        // Example: a source with no title and no duration gives title "" and duration 0, so
        // readers never see null for these fields.
        this.subType = subType.orEmpty()
        this.title = title.orEmpty()
        this.videoId = videoId.orEmpty()
        this.screenshotUrl = screenshotUrl.orEmpty()
        this.url = url.orEmpty()
        this.brandSafety = brandSafety
        // A duration of 0 therefore also stands for a duration the source did not give.
        this.duration = duration ?: 0
        this.leadMedia = leadMedia
        this.caption = caption.orEmpty()
    }
}
