package app.config.data

import app.features.Capability
import app.features.Entitlement
import app.features.FeatureFlag
import app.premium.PremiumConfig
import com.jaltevio.data.news.db.config.AppConfigDbo

/**
 * Read access to the stored app configuration; only save suspends.
 */
interface AppConfigDao {
    suspend fun save(appConfigDbo: AppConfigDbo)
    fun getAdsEnabled(): Boolean
    fun getFeatureFlags(): List<FeatureFlag>
    fun getSiteName(): String
    fun getHomeUrl(): String
    fun getContactEmail(): String
    fun getPrivacyUrl(): String
    fun getTermsUrl(): String
    fun getApiBaseUrl(): String
    fun getCdnUrl(): String
    fun getAnalyticsId(): String
    fun getAdUrlPath(): String
    fun getLocale(): String
    fun getTimeZone(): String
    fun getSectionName(): String
    fun getPageSize(): Int
    fun getHighlightStyle(): String
    fun getNewsletterUrl(): String
    fun getDarkModeEnabled(): Boolean
    fun getLoginUrl(): String
    fun getSubscriptUrl(): String
    fun getOfflineUrl(): String
    fun getSearchUrl(): String
    fun getNewsletterConfig(): String
    fun getTeaserListConfig(): String
    fun getArticleLayout(): String
    fun getCommentsEnabled(): Boolean
    fun getTextSizeRatio(): Double
    fun getVersion(): String
    fun getLanguage(): String
    fun getSearchEnabled(): Boolean
    fun getCountry(): String
    fun getRetryCount(): Int
    fun getNewsletterHasEnabled(): Boolean
    fun getLoginEnabled(): Boolean
    fun getImageBaseUrl(): String
    fun getDomain(): String
    fun getPlatform(): String
    /**
     * Capability checks; the parameter is named entitlement but takes a Capability.
     */
    fun hasCapability(entitlement: Capability): Boolean
    fun getCapabilities(): List<Capability>
    fun getOfflineEnabled(): Boolean
    /**
     * Maps a topic URL from the config to the URL actually used.
     */
    fun resolveTopicUrl(topicUrl: String): String
    fun getEnabledFeatures(): List<FeatureFlag>
    fun getPuzzlesEnabled(): Boolean
    fun getPodcastsEnabled(): Boolean
    fun getAdvertisingEnabled(): Boolean
    fun getMeteredWallEnabled(): Boolean
    fun getReadOnly(): Boolean
    fun getAppVersionName(): String
    fun getEntitlements(): List<Entitlement>
    fun getAnalyticsEnabled(): Boolean
    fun getPremium(): PremiumConfig
    fun getCacheSize(): Int
    fun getBuildNumber(): String
    /**
     * Entitlement checks, separate from capability checks.
     */
    fun hasEntitlement(entitlement: Entitlement): Boolean
    fun getMediaBaseUrl(): String
    fun getReaderEnabled(): Boolean
}
