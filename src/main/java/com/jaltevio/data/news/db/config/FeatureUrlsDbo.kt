package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object with a no-arg constructor that Realm uses; every field defaults to empty
 * so a missing URL reads as "" rather than null.
 */
public class FeatureUrlsDbo() : EmbeddedRealmObject {
    public var editUrl: String = ""
    public var exclusiveOffersUrl: String = ""
    public var myNewsUrl: String = ""
    public var welveRixUrl: String = ""
    public var podcastUrl: String = ""
    public var puzzlesUrl: String = ""
    public var whatsAppGroup: String = ""

    // Missing URLs are stored as empty strings.
    public constructor(
        edit: String?,
        exclusiveOffers: String?,
        myNews: String?,
        newsBriefing: String?,
        podcast: String?,
        puzzles: String?,
        whatsAppGroup: String?
    ) : this() {
        this.editUrl = edit ?: ""
        this.exclusiveOffersUrl = exclusiveOffers ?: ""
        this.myNewsUrl = myNews ?: ""
        // The newsBriefing argument is stored as welveRixUrl, so the parameter and field names
        // differ.
        this.welveRixUrl = newsBriefing ?: ""
        this.podcastUrl = podcast ?: ""
        this.puzzlesUrl = puzzles ?: ""
        this.whatsAppGroup = whatsAppGroup ?: ""
    }
}
