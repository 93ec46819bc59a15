/*
 * Holds the app config's feature switches as one embedded object, so it exists only inside its
 * owning Realm object and is stored and deleted with it.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Which features the app config switches on; every flag is off until the config says otherwise.
 */
open class CapabilitiesDbo() : EmbeddedRealmObject {
    var commenting: Boolean = false
    var ozoneAds: Boolean = false
    var taboolaAds: Boolean = false
    var felizArticleRecommendations: Boolean = false
    var airshipPushNotifications: Boolean = false
    var oneSignalPushNotifications: Boolean = false
    var splashTakeover: Boolean = false
    var videoAds: Boolean = false

    /**
     * The no-argument constructor that Realm needs leaves every flag false. This one sets all
     * eight flags, in the same order as the properties.
     */
    constructor(
        commenting: Boolean,
        ozoneAds: Boolean,
        taboolaAds: Boolean,
        felizArticleRecommendations: Boolean,
        airshipPushNotifications: Boolean,
        oneSignalPushNotifications: Boolean,
        splashTakeover: Boolean,
        videoAds: Boolean,
    ) : this() {
        this.commenting = commenting
        this.ozoneAds = ozoneAds
        this.taboolaAds = taboolaAds
        this.felizArticleRecommendations = felizArticleRecommendations
        this.airshipPushNotifications = airshipPushNotifications
        this.oneSignalPushNotifications = oneSignalPushNotifications
        this.splashTakeover = splashTakeover
        this.videoAds = videoAds
    }
}
