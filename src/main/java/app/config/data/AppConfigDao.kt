/*
 * Declares the stored app configuration: ad ids and settings, page URLs, tab texts and switches,
 * topic key lookup, API endpoints, metered wall values, premium and registration entitlements,
 * placements and feature flags. Callers write a whole AppConfigDbo through saveAppConfig and read
 * single values back through the properties.
 */
package app.config.data

import app.features.Capability
import app.features.Entitlement
import app.features.FeatureFlag
import app.premium.PremiumConfig
import com.jaltevio.data.news.db.config.AppConfigDbo

/**
 * Read access to the stored app configuration; only save suspends. The members are the ones its
 * Realm reader implements (RealmAppConfigProvider).
 */
interface AppConfigDao {
    suspend fun saveAppConfig(appConfigDbo: AppConfigDbo)
    /**
     * Only id, domain, platform, listApi and articleApi are nullable. Every other String here is
     * declared non-null, so callers need no null check for those.
     */
    val id: String?
    val domain: String?
    val platform: String?
    val isConfigured: Boolean
    val videoAdId: String
    val adId: String
    val adsPriceFactor: Double
    val adsRefreshInterval: Int
    val termAndConditionsUrl: String
    val affiliateLinkUrl: String
    val commentingHouseRulesUrl: String
    val privacyNoticeUrl: String
    val feedbackHint: String
    val feedbackEmailAddress: String
    val welveRixUrl: String
    val myNewsUrl: String
    val puzzlesUrl: String
    val exclusiveOffersUrl: String
    val podcastUrl: String
    val editUrl: String
    val whatsAppGroup: String
    val premiumTabTitle: String
    val featureTabIcon: String
    val puzzleTabName: String
    val featureTabTitle: String
    val podcastTabTitle: String
    val puzzleTabTitle: String
    val podcastTabName: String
    val puzzleTabSubtitle: String
    val premiumTabSubtitle: String
    /**
     * Maps a topic URL from the config to the topic's key.
     */
    fun getTopicKey(topicUrl: String): String
    val listApi: String?
    val articleApi: String?
    val meteredWallMessage: String
    val meteredWallLimit: Int
    val meteredWallCount: Int
    val isAdsRefreshable: Boolean
    val premiumConfig: PremiumConfig
    /**
     * Each entitlement list has a matching has-function, so callers can test one entitlement
     * without scanning the list themselves.
     */
    val premiumEntitlements: List<Entitlement>
    fun hasPremiumEntitlement(entitlement: Entitlement): Boolean
    val registrationEntitlements: List<Capability>
    fun hasRegistrationEntitlement(entitlement: Capability): Boolean
    /**
     * Placements are split into a primary and a secondary list of FeatureFlag values.
     */
    val placementsPrimary: List<FeatureFlag>
    val placementsSecondary: List<FeatureFlag>
    val isPodcastTabEnabled: Boolean
    val isPremiumTabEnabled: Boolean
    val isPuzzleTabEnabled: Boolean
    val isEnabledByDefault: Boolean
    val isVideoAdsEnabled: Boolean
    val isFelizArticleRecommendationsEnabled: Boolean
    val isSplashTakeoverEnabled: Boolean
    val isOneSignalPushNotificationsEnabled: Boolean
    val isAirshipPushNotificationsEnabled: Boolean
    val isOzoneAdsEnabled: Boolean
    val isTaboolaAdsEnabled: Boolean
    val isCommentingEnabled: Boolean
}
