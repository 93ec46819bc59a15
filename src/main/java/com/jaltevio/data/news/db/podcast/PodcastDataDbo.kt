/*
 * Stores a channel keyed by channelId, with its episodes as a list of linked EpisodeDbo rows;
 * count is a separate field, not derived from the list's size.
 */
package com.jaltevio.data.news.db.podcast

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm model of one podcast channel and its episodes; a channel is stored once per channel id.
 */
open class PodcastDataDbo : RealmObject {
    @PrimaryKey
    var channelId: String = ""
    var id: String = ""
    var channelImageURL: String = ""
    var channelName: String = ""
    var count: Int = 0
    var episodes: RealmList<EpisodeDbo> = realmListOf()
}
