/*
 * Stores ad settings as a Realm embedded object, so it is saved only inside a parent object; the
 * secondary constructor fills fields from nullable input.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Realm needs this empty primary constructor to create instances when reading.
 */
public class AdsDbo() : EmbeddedRealmObject {
    public var adsPrefetchEnabled: Boolean = false
    public var adId: String = ""
    public var videoAdId: String = ""
    public var adSwipeFrequency: Int = 0
    public var minimumVideoLengthForAds: Double = 0.0

    // Null arguments fall back to the property defaults.
    public constructor(adsPrefetchEnabled: Boolean?, adId: String?, videoAdId: String?,
        adSwipeFrequency: Int?, minimumVideoLengthForAds: Double?) : this() {
        this.adsPrefetchEnabled = adsPrefetchEnabled ?: false
        this.adId = adId ?: ""
        this.videoAdId = videoAdId ?: ""
        // A missing frequency is stored as 0, not null.
        this.adSwipeFrequency = adSwipeFrequency ?: 0
        this.minimumVideoLengthForAds = minimumVideoLengthForAds ?: 0.0
    }
}
