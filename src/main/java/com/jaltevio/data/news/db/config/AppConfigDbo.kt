package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm object holding one app configuration; Realm creates instances through the empty primary
 * constructor, while the secondary one fills every field at once.
 */
open class AppConfigDbo() : RealmObject {

    /**
     * publicationId is not kept as its own field; it survives only inside id.
     */
    constructor(
        ads: AdsDbo,
        apiUrls: ApiUrlsDbo,
        capabilities: CapabilitiesDbo,
        domain: String,
        featureTabs: FeatureTabsDbo,
        featureUrls: FeatureUrlsDbo,
        feedback: FeedbackDbo,
        meta: MetaDbo,
        platform: String,
        premium: PremiumDbo,
        registration: RegistrationDbo,
        publicationId: Int,
        customerPlacements: CustomerPlacementsDbo,
        meteredWall: MeteredWallDbo
    ) : this() {
        // The key is built from the platform and the publication
        this.id = "$platform/$publicationId"
        this.platform = platform
        this.ads = ads
        this.apiUrls = apiUrls
        this.capabilities = capabilities
        this.domain = domain
        this.featureTabs = featureTabs
        this.featureUrls = featureUrls
        this.feedback = feedback
        this.meta = meta
        this.premium = premium
        this.registration = registration
        this.customerPlacements = customerPlacements
        this.meteredWall = meteredWall
    }

    /**
     * For platform "android" and publicationId 12 the key is "android/12", so two configs with the
     * same platform and publication share one key.
     */
    @PrimaryKey
    var id: String = ""
    var platform: String = ""

    /**
     * Nested sections start as fresh empty objects, so a config built with the no-arg constructor
     * has no null section until one is set to null.
     */
    var ads: AdsDbo? = AdsDbo()
    var apiUrls: ApiUrlsDbo? = ApiUrlsDbo()
    var capabilities: CapabilitiesDbo? = CapabilitiesDbo()
    var domain: String = ""
    var featureTabs: FeatureTabsDbo? = FeatureTabsDbo()
    var featureUrls: FeatureUrlsDbo? = FeatureUrlsDbo()
    var feedback: FeedbackDbo? = FeedbackDbo()
    var meta: MetaDbo? = MetaDbo()
    var premium: PremiumDbo? = PremiumDbo()
    var registration: RegistrationDbo? = RegistrationDbo()
    var customerPlacements: CustomerPlacementsDbo? = CustomerPlacementsDbo()
    var meteredWall: MeteredWallDbo? = MeteredWallDbo()
}
