/*
 * Realm-stored image record with a generated id, a URL, optional text and pixel size; backlinks
 * let queries reach the content items and galleries that reference it.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

public class ImageContentDbo() : RealmObject {
    /**
     * Each new instance gets a fresh BsonObjectId, so two images with the same url become separate
     * records.
     */
    @PrimaryKey
    public var id: BsonObjectId = BsonObjectId()

    public var url: String = ""

    public var title: String? = null

    public var caption: String? = null

    public var imageCredit: String? = null

    public var width: Int = 0

    public var height: Int = 0

    public var templateUrl: String? = null

    public var thumbnailUrl: String? = null

    // Content items whose imageContentDbo points at this image
    public val contentParent: RealmResults<ContentDbo> by backlinks(ContentDbo::imageContentDbo)

    // Galleries that list this image
    public val galleryParent: RealmResults<GalleryContentDbo> by backlinks(GalleryContentDbo::images)

    /**
     * Delegates to the no-arg constructor that Realm needs to build objects; as every text
     * argument is non-null, the nullable fields stay null only when built through the no-arg path.
     */
    public constructor(
        url: String,
        title: String,
        caption: String,
        imageCredit: String,
        width: Int,
        height: Int,
        templateUrl: String,
        thumbnailUrl: String
    ) : this() {
        this.url = url
        this.title = title
        this.caption = caption
        this.imageCredit = imageCredit
        this.width = width
        this.height = height
        this.templateUrl = templateUrl
        this.thumbnailUrl = thumbnailUrl
    }
}
