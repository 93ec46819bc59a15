/*
 * Realm-persisted news topic keyed by group and topic key, storing its names, URL, ad IDs, push
 * section, selection flag and order.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

public open class ConfigTopicDbo : RealmObject {
    /**
     * Set only by the second constructor as groupKey_key, so "sports" and "nba" give "sports_nba".
     */
    @PrimaryKey
    public var primaryKey: String = ""
    public var key: String = ""
    public var name: String = ""
    public var groupKey: String = ""
    public var groupName: String = ""
    public var url: String = ""
    public var adId: String = ""
    public var videoAdId: String = ""
    public var pushSection: String? = ""
    public var isSelected: Boolean = false
    /**
     * Neither constructor sets orderIndex or isSelected, so they stay -1 and false until assigned.
     */
    public var orderIndex: Long = -1

    /**
     * Realm requires a no-argument constructor to create objects it reads back.
     */
    public constructor()

    public constructor(
        key: String,
        name: String,
        groupKey: String,
        groupName: String,
        url: String,
        adId: String,
        videoAdId: String,
        pushSection: String?,
    ) : this() {
        // A topic is unique within its group, so the key combines both
        primaryKey = "${groupKey}_${key}"
        this.key = key
        this.name = name
        this.groupKey = groupKey
        this.groupName = groupName
        this.url = url
        this.adId = adId
        this.videoAdId = videoAdId
        this.pushSection = pushSection
    }
}
