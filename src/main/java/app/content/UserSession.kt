/*
 * Contract for the user's session and app configuration: account and login state, entitlement and
 * purchase checks, tab titles and URLs, display and locale settings, ad and analytics flags, and
 * build version data. Most members are plain properties. The suspending calls refresh the config,
 * check permissions, clear the session and sync subscriptions, and the last of these returns a
 * Result with Throwable errors.
 */
package app.content

import app.features.Capability
import app.features.Entitlement
import app.features.FeatureFlag
import app.premium.PremiumConfig
import result.Result

interface UserSession {

    /**
     * Capability checks go through hasEntitlement and Entitlement checks go through hasPurchase,
     * matching the entitlements and purchases lists below.
     */
    fun hasEntitlement(entitlement: Capability): Boolean

    val houseRulesUrl: String
    val podcastTabName: String
    val premiumTabTitle: String
    val puzzlesUrl: String
    val exclusiveOffersUrl: String
    val isVerified: Boolean

    val accountId: String
    val email: String
    val premiumTabSubtitle: String
    val theme: String
    val language: String
    val podcastTabTitle: String
    val country: String
    val editUrl: String
    val textScale: Double
    val platform: String
    val domain: String
    val puzzleTabSubtitle: String?
    val launchCount: Int
    val whatsAppGroupUrl: String
    val retryCount: Int
    val puzzleTabTitle: String
    val isLoggedIn: Boolean
    val isAnalyticsEnabled: Boolean
    val isAdsEnabled: Boolean
    val versionCode: Int
    val versionName: String
    val placementsPrimary: List<FeatureFlag>
    val placementsSecondary: List<FeatureFlag>
    val entitlements: List<Capability>
    val termsAndConditionsUrl: String
    val privacyNoticeUrl: String
    val purchases: List<Entitlement>
    val consent: PremiumConfig
    val priceLabel: String?
    val puzzleTabName: String
    val feedbackEmailAddress: String
    val isDarkMode: Boolean
    val adUnitId: String
    fun hasPurchase(entitlement: Entitlement): Boolean
    val isTrialActive: Boolean
    val isPremiumUser: Boolean
    val isUpgradeRequired: Boolean
    val isDebugBuild: Boolean
    fun resolveTopicUrl(topicUrl: String): String

    val isTablet: Boolean
    val isNotificationsEnabled: Boolean

    /**
     * Refreshes the configuration
     */
    suspend fun refreshConfig(force: Boolean)

    suspend fun checkPermissions(): Boolean

    suspend fun clearSession()

    val isOffline: Boolean
    val isReady: Boolean

    suspend fun syncSubscriptions(): Result<Unit, Throwable>
}
