/*
 * Embeds the advertiser details in the object that owns it; advertisingFeature is null until one
 * is set.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Commercial data of an article: the advertiser behind an advertising feature.
 */
open class CommercialDbo : EmbeddedRealmObject {
    var advertisingFeature: AdvertisingFeatureDbo? = null

    /**
     * Also embedded, so it lives and is deleted with the CommercialDbo that holds it.
     */
    open class AdvertisingFeatureDbo() : EmbeddedRealmObject {
        var companyName: String = ""
        var companyImageUrl: String = ""

        constructor(companyName: String, companyImageUrl: String) : this() {
            this.companyName = companyName
            this.companyImageUrl = companyImageUrl
        }
    }
}
