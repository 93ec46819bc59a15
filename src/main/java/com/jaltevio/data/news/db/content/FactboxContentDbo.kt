/*
 * Stores a factbox: text, an optional lead image and sponsorship details, under a BsonObjectId key
 * generated fresh for each new instance.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

open class FactboxContentDbo() : RealmObject {

    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var title: String? = null
    var body: String? = null
    var leadMedia: ImageContentDbo? = null
    var isCommercial: Boolean = false
    var sponsorshipName: String? = null
    var sponsorshipType: String? = null
    var sponsorshipUrl: String? = null

    // Content items whose factboxContentDbo points at this object
    val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::factboxContentDbo)

    /**
     * Sets every stored field except the id, which stays the freshly generated one.
     */
    constructor(
        title: String?,
        body: String?,
        leadMedia: ImageContentDbo?,
        isCommercial: Boolean,
        sponsorshipName: String?,
        sponsorshipType: String?,
        sponsorshipUrl: String?,
    ) : this() {
        this.title = title
        this.body = body
        this.leadMedia = leadMedia
        this.isCommercial = isCommercial
        this.sponsorshipName = sponsorshipName
        this.sponsorshipType = sponsorshipType
        this.sponsorshipUrl = sponsorshipUrl
    }
}
