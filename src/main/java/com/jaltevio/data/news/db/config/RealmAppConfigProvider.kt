/*
 * Stores the app's remote configuration in a Realm database and reads it back through the
 * AppConfigDao interface. saveAppConfig copies one AppConfigDbo into Realm inside a write
 * transaction. Every getter runs its own query for the first stored AppConfigDbo and walks its
 * nested optional blocks (ads, feedback, featureUrls, featureTabs, apiUrls, meteredWall, premium,
 * registration, customerPlacements, capabilities). When the row or a block is absent, a getter
 * falls back to "", 0, 0.0, false, an empty list, null or a default PremiumConfig. Nothing is
 * cached, so any getter may be called before or after a save.
 */
package com.jaltevio.data.news.db.config

import app.config.data.AppConfigDao
import app.config.data.toPremium
import app.features.Capability
import app.features.Entitlement
import app.features.FeatureFlag
import app.features.parseCapabilities
import app.features.parseEntitlements
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import app.links.stripWwwPrefix
import app.premium.PremiumConfig

/**
 * The only state is the injected Realm, which saves and reads share.
 */
class RealmAppConfigProvider(private val realm: Realm) : AppConfigDao {

    /**
     * Suspends until the write transaction commits. If the block throws, Realm cancels the
     * transaction, so a partial config is never stored.
     */
    override suspend fun saveAppConfig(appConfigDbo: AppConfigDbo) {
        realm.write { copyAppConfigToRealm(appConfigDbo, this) }
    }

    /**
     * Needs the MutableRealm receiver of realm.write, because copyToRealm is only available inside
     * a write transaction. UpdatePolicy.ALL makes Realm update an existing object with the same
     * primary key instead of failing. The managed copy it returns is ignored by saveAppConfig.
     */
    private fun copyAppConfigToRealm(dbo: AppConfigDbo, write: MutableRealm): AppConfigDbo = write.copyToRealm(dbo, UpdatePolicy.ALL)

    /**
     * This returns the config's id, not a separate version field; null when nothing has been
     * saved yet.
     */
    override val id: String?
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.id

    /**
     * Read again on each call by listApi and articleApi to choose an API set. It is null when no
     * config is stored.
     */
    override val domain: String?
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.domain

    override val platform: String?
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.platform
    /**
     * A constant that never queries Realm, so it reads true even while id is still null.
     */
    override val isConfigured: Boolean

        get() = true

    /**
     * Blank stored values and missing ones both come back as "", so callers cannot tell them
     * apart.
     */
    override val videoAdId: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.ads?.videoAdId ?: ""

    override val adId: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.ads?.adId ?: ""

    /**
     * 0.0 when there is no config or no ads block.
     */
    override val adsPriceFactor: Double
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.ads?.minimumVideoLengthForAds ?: 0.0

    override val adsRefreshInterval: Int
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.ads?.adSwipeFrequency ?: 0

    /**
     * The feedback getters read the URL and address fields of the feedback block, each under its
     * field's name but feedbackHint, which reads the editorial complaint URL.
     */
    override val termAndConditionsUrl: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.feedback?.termAndConditionsUrl ?: ""

    override val affiliateLinkUrl: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.feedback?.affiliateLinkUrl ?: ""

    override val commentingHouseRulesUrl: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.feedback?.commentingHouseRulesUrl ?: ""

    override val privacyNoticeUrl: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.feedback?.privacyNoticeUrl ?: ""

    override val feedbackHint: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.feedback?.editorialComplaintUrl ?: ""

    override val feedbackEmailAddress: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.feedback?.feedbackEmailAddress ?: ""

    /**
     * The feature URL getters all follow the same pattern: the featureUrls block, or "" when the
     * config or the block is missing.
     */
    override val welveRixUrl: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.featureUrls?.welveRixUrl?: ""
    override val myNewsUrl: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.featureUrls?.myNewsUrl?: ""
    override val puzzlesUrl: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.featureUrls?.puzzlesUrl ?: ""
    override val exclusiveOffersUrl: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.featureUrls?.exclusiveOffersUrl ?: ""
    override val podcastUrl: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.featureUrls?.podcastUrl ?: ""
    override val editUrl: String
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.featureUrls?.editUrl ?: ""
    /**
     * Same lookup as the inline getters above, but routed through latestAppConfigDbo.
     */
    override val whatsAppGroup: String
        get() = latestAppConfigDbo()?.featureUrls?.whatsAppGroup ?: ""


    /**
     * Runs the same unsorted first() query that the inline getters repeat, and returns null when
     * nothing is stored. Each call is a separate query, so two getters read one after the other
     * may see different configs if a save commits between them.
     */
    private fun latestAppConfigDbo(): AppConfigDbo? {
        return realm
            .query(AppConfigDbo::class)
            .first()
            .find()
    }

    /**
     * The tab getters read the premium, puzzle and podcast sub-blocks of featureTabs. A missing
     * tab block gives "" for text and false for its isEnabled flag.
     */
    override val premiumTabTitle: String
        get() = latestAppConfigDbo()?.featureTabs?.premium?.title ?: ""

    override val featureTabIcon: String
        get() = latestAppConfigDbo()?.featureTabs?.premium?.tabTitle ?: ""

    override val puzzleTabName: String
        get() = latestAppConfigDbo()?.featureTabs?.puzzle?.tabTitle ?: ""
    override val featureTabTitle: String
        get() = latestAppConfigDbo()?.featureTabs?.podcast?.subtitle ?: ""

    override val podcastTabTitle: String
        get() = latestAppConfigDbo()?.featureTabs?.podcast?.title ?: ""
    override val puzzleTabTitle: String
        get() = latestAppConfigDbo()?.featureTabs?.puzzle?.title ?: ""
    override val podcastTabName: String
        get() = latestAppConfigDbo()?.featureTabs?.podcast?.tabTitle ?: ""

    override val puzzleTabSubtitle: String
        get() = latestAppConfigDbo()?.featureTabs?.puzzle?.subtitle ?: ""
    override val premiumTabSubtitle: String
        get() = latestAppConfigDbo()?.featureTabs?.premium?.subtitle ?: ""

    // Returns "<groupKey>_<key>" for the topic, or "" when either part is missing.
    override fun getTopicKey(topicUrl: String): String {
        // The $0 placeholder passes topicUrl as a query argument rather than splicing it into the
        // query text. If several topics share the URL, only the first match is used.
        val topic = realm
            .query(
                ConfigTopicDbo::class,
                "url == $0",
                topicUrl
            ).first()
            .find()

        val topicKey = topic?.key
        val groupKey = topic?.groupKey

        // isNullOrEmpty also covers a topic that was not found, since both keys are then null. For
        // example, groupKey "sport" and key "football" give "sport_football", while an empty key
        // gives "".
        return if (topicKey.isNullOrEmpty() || groupKey.isNullOrEmpty()) {
            ""
        } else {
            "${groupKey}_${topicKey}"
        }
    }

    // The API set is chosen by the configured domain.
    override val listApi: String?
        get() {
            // The branches are checked in order and the first domain match wins. Each test calls
            // the domain getter, so one read can run up to three queries. If the chosen set lacks
            // listApi, the result is null; it does not fall back to the default set. With no
            // config stored, every branch yields null.
            return when {
                stripWwwPrefix(domain) == "news-uk.example" -> {
                    realm
                        .query(AppConfigDbo::class)
                        .first()
                        .find()?.apiUrls?.express?.listApi
                }

                // This branch is reached only when the first domain test failed. It reads the
                // express_us set.
                stripWwwPrefix(domain) == "news-us.example" -> {
                    realm
                        .query(AppConfigDbo::class)
                        .first()
                        .find()?.apiUrls?.express_us?.listApi
                }

                else -> {
                    // Covers every domain other than the two hard-coded ones.
                    realm
                        .query(AppConfigDbo::class)
                        .first()
                        .find()?.apiUrls?.default?.listApi
                }
            }
        }


    /**
     * As with listApi, a selected set that has no articleApi gives null rather than the default
     * set's value.
     */
    override val articleApi: String?
        get() {
            // Same domain selection as listApi, but returns the articleApi entry of the chosen set.
            return when {
                stripWwwPrefix(domain) == "news-uk.example" -> {
                    realm
                        .query(AppConfigDbo::class)
                        .first()
                        .find()?.apiUrls?.express?.articleApi
                }

                stripWwwPrefix(domain) == "news-us.example" -> {
                    realm
                        .query(AppConfigDbo::class)
                        .first()
                        .find()?.apiUrls?.express_us?.articleApi
                }

                else -> {
                    realm
                        .query(AppConfigDbo::class)
                        .first()
                        .find()?.apiUrls?.default?.articleApi
                }
            }
        }

    /**
     * The metered wall getters give "" or 0 when the meteredWall block is missing.
     */
    override val meteredWallMessage: String
        get() = latestAppConfigDbo()?.meteredWall?.term ?: ""
    override val meteredWallLimit: Int
        get() = latestAppConfigDbo()?.meteredWall?.unit ?: 0
    override val meteredWallCount: Int
        get() = latestAppConfigDbo()?.meteredWall?.unsubscribedAllowance ?: 0
    override val isAdsRefreshable: Boolean
        get() = latestAppConfigDbo()?.ads?.adsPrefetchEnabled ?: false

    /**
     * Converts the stored premium block with toPremium. Without a config or premium block, it
     * returns a default-constructed PremiumConfig.
     */
    override val premiumConfig: PremiumConfig
        get() = latestAppConfigDbo()?.premium?.toPremium() ?: PremiumConfig()
    /**
     * Parses the stored entitlements into Entitlement values, giving an empty list when the
     * config, premium block or entitlements are missing.
     */
    override val premiumEntitlements: List<Entitlement>
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.premium?.entitlements?.parseEntitlements()
            ?: emptyList()
    /**
     * Tests the stored entitlements directly for entitlement.title, without going through
     * parseEntitlements. It returns false when any link in the chain is missing.
     */
    override fun hasPremiumEntitlement(entitlement: Entitlement): Boolean {
        return realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.premium?.entitlements?.contains(entitlement.title) ?: false
    }
    /**
     * The registration counterpart of premiumEntitlements, parsed with parseCapabilities instead.
     */
    override val registrationEntitlements: List<Capability>
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.registration?.entitlements?.parseCapabilities()
            ?: emptyList()

    /**
     * Matches on the Capability's title against the raw stored registration entitlements, and
     * returns false when the config or block is absent.
     */
    override fun hasRegistrationEntitlement(entitlement: Capability): Boolean {
        return realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.registration?.entitlements?.contains(entitlement.title) ?: false
    }

    /**
     * mapNotNull drops every label for which FeatureFlag.findByLabel returns null. Unknown labels
     * are skipped rather than failing, and the rest keep their stored order.
     */
    override val placementsPrimary: List<FeatureFlag>
        get() = latestAppConfigDbo()?.customerPlacements
            ?.article
            ?.mapNotNull { FeatureFlag.findByLabel(it) }
            ?: emptyList()

    /**
     * Same mapping as placementsPrimary, applied to the homeFeed placements.
     */
    override val placementsSecondary: List<FeatureFlag>
        get() = latestAppConfigDbo()?.customerPlacements
            ?.homeFeed
            ?.mapNotNull { FeatureFlag.findByLabel(it) }
            ?: emptyList()

    /**
     * A missing podcast tab block reads as disabled.
     */
    override val isPodcastTabEnabled: Boolean
        get() = latestAppConfigDbo()?.featureTabs?.podcast?.isEnabled ?: false

    override val isPremiumTabEnabled: Boolean
        get() = latestAppConfigDbo()?.featureTabs?.premium?.isEnabled ?: false

    override val isPuzzleTabEnabled: Boolean
        get() = latestAppConfigDbo()?.featureTabs?.puzzle?.isEnabled ?: false
    /**
     * A constant true that reads nothing from Realm.
     */
    override val isEnabledByDefault: Boolean
        get() = true
    /**
     * The capability flags come from the capabilities block. A missing config or block always
     * reads as false, so every capability is off until a config is saved.
     */
    override val isVideoAdsEnabled: Boolean
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.capabilities?.videoAds ?: false

    override val isFelizArticleRecommendationsEnabled: Boolean
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.capabilities?.felizArticleRecommendations ?: false
    override val isSplashTakeoverEnabled: Boolean
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.capabilities?.splashTakeover ?: false
    override val isOneSignalPushNotificationsEnabled: Boolean
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.capabilities?.oneSignalPushNotifications ?: false
    override val isAirshipPushNotificationsEnabled: Boolean
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.capabilities?.airshipPushNotifications ?: false
    override val isOzoneAdsEnabled: Boolean
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.capabilities?.ozoneAds ?: false
    override val isTaboolaAdsEnabled: Boolean
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.capabilities?.taboolaAds ?: false
    /**
     * Like the flags above it, commenting stays disabled until a saved config sets it.
     */
    override val isCommentingEnabled: Boolean
        get() = realm
            .query(AppConfigDbo::class)
            .first()
            .find()?.capabilities?.commenting ?: false
}
