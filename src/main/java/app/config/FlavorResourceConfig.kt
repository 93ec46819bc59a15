/*
 * Maps per-flavor resources to the AppConfig interface. A first group of values is read once in
 * the constructor and held for the object's life; the rest are getters that re-read resources or
 * call ApiKeys on every access, and the two nested config holders are built as fresh objects each
 * time. Several boolean properties return flags stored under differently named resources, so the
 * mapping is defined by these getters rather than by the names.
 */
package app.config

import android.content.Context
import app.features.Audience
import app.features.parseAudience
import app.init.DrawableResources
import app.init.FeatureFlagResources
import app.init.StringResources
import app.secrets.ApiKeys
import app.subscription.AppConfig
import app.subscription.HighlightStyle
import teasers.IntegerRes

/**
 * Implements [AppConfig] by reading per-flavor values from the app module's
 * resources.
 */
class FlavorResourceConfig(ctx: Context) : AppConfig {
    /**
     * Resources from the passed Context, so lookups follow that Context's configuration at the
     * time each value is read.
     */
    private val resources = ctx.resources
    override val appNickname = resources.getString(StringResources.app_nickname)
    /**
     * labelRes is 0 when the manifest label is not a string resource, and getString(0) then throws
     * Resources.NotFoundException during construction.
     */
    override val appLabel = resources.getString(ctx.applicationInfo.labelRes)
    private val publisherName = resources.getString(StringResources.publisher_name)
    override val publicationName = resources.getString(StringResources.publication_name)
    private val marketUrl = resources.getString(StringResources.market_http_url)
    /**
     * Fixed literal rather than a resource, so appPackageName is the same for every flavor.
     */
    private val packageName = "com.example.news"
    private val imageAlternatesEnabled = resources.getBoolean(FeatureFlagResources.image_alternates_enabled)
    private val isPianoApp = resources.getBoolean(FeatureFlagResources.is_piano_app)
    private val isAdLite = resources.getBoolean(FeatureFlagResources.is_ad_lite)

    override val subscription: Audience
        get() = resources.getString(StringResources.flavor_theme).parseAudience()

    /**
     * Returns the is_piano_app flag read at construction, so later resource changes do not reach
     * it.
     */
    override val isAdsEnabled      : Boolean get() = isPianoApp

    override val siteName          : String get() = publisherName
    override val facebookClientToken: String get() = ApiKeys.getFacebookClientToken()
    override val mantisApiKey: String get() = ApiKeys.getMantisApiKey()
    override val publicationId: String get() = ApiKeys.getWelveRixApiKey()

    override val premiumAuthorsUrl: String get() = resources.getString(StringResources.premium_authors_url)
    override val isDarkModeEnabled : Boolean get() = isAdLite

    override val isCommentsEnabled : Boolean get() = imageAlternatesEnabled

    /**
     * Unlike the constructor-read flags, this and the following flags re-read their boolean
     * resource on each access.
     */
    override val isNewsletterEnabled : Boolean get() = resources.getBoolean(FeatureFlagResources.is_long_tail_app)

    override val isLoginEnabled    : Boolean get() = resources.getBoolean(FeatureFlagResources.has_custom_subscription_placement)
    override val isOfflineEnabled    : Boolean get() = resources.getBoolean(FeatureFlagResources.subscription_enabled)

    override val isSearchEnabled   : Boolean get() = resources.getBoolean(FeatureFlagResources.is_podcasts_announcement_available)

    override val appPackageName: String get() = packageName

    override val textToSpeechApiKey: String get() = ApiKeys.getTextToSpeechApiKey()

    override val taboolaApiKey: String get() = ApiKeys.getTaboolaApiKey()

    override val primisAdUnitId: String get() = resources.getString(StringResources.primis_ad_unit_id)

    override val appLogoRes: Int get() = DrawableResources.ic_app_logo

    /**
     * A new NewsletterConfig is built on every read, so callers comparing by reference see a
     * different instance each time.
     */
    override val newsletterConfig: AppConfig.NewsletterConfig get() = AppConfig.NewsletterConfig(
        hasNewsletters = resources.getBoolean(FeatureFlagResources.has_newsletters),
        url = resources.getString(StringResources.newsletter_url),
        consentDate = resources.getString(StringResources.newsletter_consent_date),
    )

    override val teaserListConfig: AppConfig.TeaserListConfig get() = AppConfig.TeaserListConfig(
        spanCount = resources.getInteger(IntegerRes.teaser_list_span_count),
        spanSizeLarge = resources.getInteger(IntegerRes.teaser_list_span_size_large_teaser),
        spanSizeSmall = resources.getInteger(IntegerRes.teaser_list_span_size_small_teaser)
    )

    override val highlightStyle: HighlightStyle get() {
        val style = resources.getString(StringResources.highlightStyle)
        // valueOf needs the exact constant name; any other text, including wrong case or an empty
        // string, throws IllegalArgumentException, which is caught so the property yields None
        // instead of failing.
        return try {
            HighlightStyle.valueOf(style)
        } catch (e: Exception) {
            HighlightStyle.None
        }
    }


    override val facebookAppId: String get() = resources.getString(StringResources.facebook_app_id)
}
