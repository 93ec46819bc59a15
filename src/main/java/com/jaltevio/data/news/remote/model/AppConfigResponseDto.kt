/*
 * Describes the app configuration payload as nested immutable data classes that Moshi fills from
 * JSON: publication identity, per-edition API endpoints, ad settings, feature switches, links,
 * premium and registration entitlements, and metered-wall limits. Sections with constructor
 * defaults fall back to empty lists, null URLs or disabled tabs when absent. Non-null fields
 * without defaults (such as meta, platform and meteredWall) have no fallback and must be present.
 */
package com.jaltevio.data.news.remote.model

import com.squareup.moshi.Json

data class AppConfigResponseDto(
    val meta: Meta,
    val platform: String,
    val publicationId: Int,
    val domain: String,
    val apiURLs: ApiUrls,
    val ads: Ads,
    val capabilities: Capabilities,
    val featureTabs: FeatureTabs,
    val featureURLs: FeatureUrls,
    val feedback: Feedback,
    val premium: Premium,
    val registration: Registration = Registration(),
    val customerPlacements: CustomerPlacements = CustomerPlacements(),
    val meteredWall: MeteredWall,
) {
    data class Meta(
        val configPublishTime: String?,
        val configPublisher: String?,
        val configVersion: Int = 0,
    )

    data class ApiUrls(
        val default: ActualApiUrls = ActualApiUrls(),
        val express: ActualApiUrls = ActualApiUrls(),
        @Json(name = "express_us")
        val expressUS: ActualApiUrls = ActualApiUrls(),
    ) {
        data class ActualApiUrls(
            val articleAPI: String? = null,
            val listAPI: String? = null,
        )
    }

    data class Ads(
        @Json(name = "prefetchingEnabled")
        val adsPrefetchEnabled: Boolean?,
        val adId: String?,
        val videoAdId: String?,
        val frequencyInArticleSwiping: Int?,
        val minimumVideoLengthForAds: Double?,
    )

    data class Capabilities(
        val splashTakeover: Capability?,
        val taboolaAds: Capability?,
        val ozoneAds: Capability?,
        val videoAds: Capability?,
        val commenting: Capability?,
        val felizArticleRecommendations: Capability?,
        val airshipPushNotifications: Capability?,
        val oneSignalPushNotifications: Capability?,
    ) {
        /**
         * Wraps one nullable flag, so both a missing capability and a missing isEnabled come out
         * as null.
         */
        data class Capability(
            val isEnabled: Boolean?,
        )
    }

    data class FeatureTabs(
        val premium: Feature = Feature(),
        val puzzle: Feature = Feature(),
        val podcast: Feature = Feature(),
    ) {
        data class Feature(
            val title: String? = null,
            val subtitle: String? = null,
            val isTabEnabled: Boolean = false,
            val tabTitle: String? = null,
        )
    }

    data class FeatureUrls(
        val exclusiveOffers: String?,
        val whatsAppGroup: String?,
        val newsBriefing: String?,
        val myNews: String?,
        val edit: String?,
        val podcast: String?,
        val puzzles: String?,
    )

    data class Feedback(
        val affiliateLinkURL: String?,
        val feedbackEmailAddress: String?,
        val privacyNoticeURL: String?,
        val termAndConditionsURL: String?,
        val editorialComplaintURL: String?,
        val commentingHouseRulesURL: String?,
        val contactUsURL: String?,
        val aiNoticeURL: String?,
    )

    data class Premium(
        val entitlements: List<String> = emptyList(),
        val name: String?,
        val editName: String?,
        val paywall: Paywall?,
    ) {
        data class Paywall(
            val isEnabled: Boolean?,
        )
    }

    data class Registration(
        val entitlements: List<String> = emptyList(),
    )

    data class CustomerPlacements(
        val article: List<String> = emptyList(),
        val homeFeed: List<String> = emptyList(),
    )

    /**
     * Every field is non-null with no default, so a config without all three values cannot be
     * built.
     */
    data class MeteredWall(
        val term: String,
        val unit: Int,
        val unsubscribedAllowance: Int,
    )
}
