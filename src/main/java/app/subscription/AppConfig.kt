/*
 * Declares the read-only settings each app build supplies: feature switches, service keys and
 * identifiers, display names, a logo resource, and nested value types for newsletter and
 * teaser-list layout.
 */
package app.subscription

import app.features.Audience

interface AppConfig {
    val isAdsEnabled: Boolean
    val isLoginEnabled: Boolean
    val isCommentsEnabled: Boolean
    val isNewsletterEnabled: Boolean
    val isSearchEnabled: Boolean
    val isDarkModeEnabled: Boolean
    val facebookClientToken: String
    val isOfflineEnabled: Boolean
    val premiumAuthorsUrl: String
    val mantisApiKey: String
    val publicationId: String
    val appLabel: String
    val siteName: String
    val publicationName: String
    val appPackageName: String
    val subscription: Audience
    val highlightStyle: HighlightStyle
    val appLogoRes: Int
    val newsletterConfig: NewsletterConfig
    /**
     * These four members are the only nullable ones in the interface, so an implementation may
     * leave them out, while every other value must be provided.
     */
    val taboolaApiKey: String?
    val textToSpeechApiKey: String?
    val primisAdUnitId: String?
    val appNickname: String?
    val teaserListConfig: TeaserListConfig
    val facebookAppId: String

    data class NewsletterConfig(
        val hasNewsletters: Boolean,
        val url: String,
        val consentDate: String,
    )

    /**
     * Holds a span count and two span sizes, with no relation between them enforced here.
     */
    data class TeaserListConfig(
        val spanCount: Int,
        val spanSizeLarge: Int,
        val spanSizeSmall: Int,
    )
}
