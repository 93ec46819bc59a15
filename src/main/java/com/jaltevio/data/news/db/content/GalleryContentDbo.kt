/*
 * Stores a gallery: a title, an optional lead item and its images in order, keyed by a
 * BsonObjectId made fresh for each instance.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

open class GalleryContentDbo() : RealmObject {

    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var title: String? = null
    var leadMedia: ContentDbo? = null
    var images: RealmList<ImageContentDbo> = realmListOf()

    // Content items whose galleryContentDbo points at this object
    val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::galleryContentDbo)

    /**
     * The title is non-null here although the property allows null; the images become a RealmList
     * in the given order.
     */
    constructor(title: String, leadMedia: ContentDbo?, images: List<ImageContentDbo>) : this() {
        this.title = title
        this.leadMedia = leadMedia
        this.images = images.toRealmList()
    }
}
