package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

open class VideoContentDbo() : RealmObject {

    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var subType: String? = null
    var title: String? = null
    var videoId: String? = null
    var screenshotUrl: String? = null
    var url: String? = null
    var brandSafety: String? = null
    var duration: Int? = null
    var leadMedia: ContentDbo? = null
    var caption: String? = null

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
        this.subType = subType
        this.title = title
        this.videoId = videoId
        this.screenshotUrl = screenshotUrl
        this.url = url
        this.brandSafety = brandSafety
        this.duration = duration
        this.leadMedia = leadMedia
        this.caption = caption
    }
}
