/*
 * Stores one episode keyed by its string id. Every field is non-null, with empty strings, zero and
 * false as defaults, and publishedDate is kept as unparsed text.
 */
package com.jaltevio.data.news.db.podcast

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm model of one podcast episode; the remote "is" flags are stored without the prefix.
 */
open class EpisodeDbo : RealmObject {
    @PrimaryKey
    var id: String = ""
    var channelImageURL: String = ""
    var channelName: String = ""
    var channelId: String = ""
    var duration: Int = 0
    var fullDescription: String = ""
    var imageURL: String = ""
    var explicit: Boolean = false
    var registrationRequired: Boolean = false
    var subscriptionRequired: Boolean = false
    var name: String = ""
    var publishedDate: String = ""
    var subtitle: String = ""
    var summary: String = ""
    var url: String = ""
}
