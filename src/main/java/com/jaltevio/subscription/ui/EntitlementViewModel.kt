/*
 * Builds the list of entitlement cards for a subscription screen and exposes it once as a
 * StateFlow, together with the isAdLite flag. The flags are read from AppConfig at construction.
 * buildUiState then walks the session's purchases and turns each known Entitlement into an
 * EntitlementItem through one private factory per entitlement. Each factory picks the alternate
 * (_alt) string resources when useAltCopy is true. Separate calls let the caller test a list for
 * the ad-free trigger, hide the metered paywall, or clear the settings cache; none of them
 * rebuilds uiState.
 */
package com.jaltevio.subscription.ui

import androidx.lifecycle.ViewModel
import com.jaltevio.domain.util.SubscriptionTrigger
import app.subscription.ids.DrawableIds
import app.entitlement.EntitlementItem
import app.features.Entitlement
import app.subscription.AppConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.links.appendIf
import app.links.appendIfAbsent
import auth3.SettingsStore
import app.content.DisplayController
import app.content.UserSession
import app.resources.ColorRes
import app.resources.StringRes

/**
 * The four dependencies are used directly: UserSession supplies purchases, DisplayController hides
 * the paywall, AppConfig supplies the two flags, and SettingsStore clears its cache.
 */
class EntitlementViewModel(
    private val configRepository: UserSession,
    private val meteredPaywallRepository: DisplayController,
    private val flavorConfigurable: AppConfig,
    private val userPrefs: SettingsStore
) : ViewModel() {

    /**
     * Read once from isAdsEnabled and never refreshed, so changing the config later does not
     * change cards already built.
     */
    private val useAltCopy: Boolean = flavorConfigurable.isAdsEnabled

    /**
     * Taken from isDarkModeEnabled; it is both passed through to UiState and used by
     * adFreeEntitlement to choose its title.
     */
    private val isAdLite: Boolean = flavorConfigurable.isDarkModeEnabled

    /**
     * Properties initialise in declaration order, so useAltCopy and isAdLite must stay above this
     * line; if they were moved below, buildUiState would run while they still held false and every
     * card would use the default copy.
     */
    val uiState: StateFlow<UiState> = MutableStateFlow(buildUiState())

    /**
     * Matches on triggerKey rather than object identity, so any item with the AD_FREE key counts;
     * an empty list returns false.
     */
    fun hasAdFreeEntitlement(entitlementItems: List<EntitlementItem>): Boolean {
        return entitlementItems.any {
            it.triggerKey == SubscriptionTrigger.AD_FREE.key
        }
    }

    /**
     * Only delegates to DisplayController.hide(); uiState is left unchanged.
     */
    fun resetMeteredPaywall() {
        meteredPaywallRepository.hide()
    }

    /**
     * Only delegates to SettingsStore.clearCache(); uiState is left unchanged.
     */
    fun resetUserPreferences(){
        userPrefs.clearCache()
    }

    /**
     * Runs once from the uiState initialiser, so it sees the purchases as they are when the view
     * model is created.
     */
    private fun buildUiState() : UiState {
        // appendIfAbsent gets useAltCopy and ACCOUNT_LINKING before the mapping. Any Entitlement
        // without a branch in the when maps to null, and mapNotNull drops it, so cards come out in
        // purchase order. appIconsEntitlement() is built eagerly as an argument even when
        // useAltCopy is false, and appendIf then receives it.
        val entitlements = configRepository
            .purchases
            .appendIfAbsent(useAltCopy, Entitlement.ACCOUNT_LINKING)
            .mapNotNull { item: Entitlement ->
                when (item) {

                    // display entitlement
                    Entitlement.NEWS_BRIEFING -> welveRixEntitlement()
                    Entitlement.EXCLUSIVE_OFFERS -> exclusiveOffersEntitlement()
                    Entitlement.EDITORIAL -> editorsPickEntitlement()
                    Entitlement.PUZZLES -> puzzlesEntitlement()
                    Entitlement.TEXT_TO_SPEECH -> textToSpeechEntitlement()
                    Entitlement.AD_FREE -> adFreeEntitlement()
                    Entitlement.UNLIMITED_ARTICLES -> unlimitedArticlesEntitlement()
                    Entitlement.ACCOUNT_LINKING -> accountLinkingEntitlement()
                    else -> null
                }
            }
            .appendIf(useAltCopy, appIconsEntitlement())


        // Positional arguments: entitlements fill entitlementItems, and isAdLite fills the flag of
        // the same name.
        return UiState(
            entitlements,
            isAdLite
        )

    }

    /**
     * Titles and subtitles switch to the _alt resources under useAltCopy; the icon, colours and
     * UNLIMITED_ARTICLES trigger key stay fixed.
     */
    private fun unlimitedArticlesEntitlement(): EntitlementItem {
        return EntitlementItem(
            titleStringResId = if (useAltCopy) StringRes.entitlement_title_unlimited_access_alt else StringRes.entitlement_title_unlimited_access,
            descriptionStringResId = if (useAltCopy) StringRes.entitlement_subtitle_unlimited_access_alt else StringRes.entitlement_subtitle_unlimited_access,
            iconDrawableResId = DrawableIds.ic_entitlement_unlimited_access,
            colorFillResId = ColorRes.DecorativeOneLayer_Fill,
            colorForegroundResId = ColorRes.DecorativeOneLayer_Foreground,
            triggerKey = SubscriptionTrigger.UNLIMITED_ARTICLES.key,
        )
    }

    /**
     * Same pattern as the other factories; the trigger key here is TEXT_2_SPEECH, which the
     * analytics mapper turns into LISTEN_TO_ARTICLE.
     */
    private fun textToSpeechEntitlement(): EntitlementItem {
        return EntitlementItem(
            colorFillResId = ColorRes.BrandLayer_Fill,
            colorForegroundResId = ColorRes.BrandLayer_Foreground,
            descriptionStringResId = if (useAltCopy) StringRes.entitlement_subtitle_text_to_speech_alt else StringRes.entitlement_subtitle_text_to_speech,
            iconDrawableResId = DrawableIds.ic_entitlement_text_to_speech,
            titleStringResId = if (useAltCopy) StringRes.entitlement_title_text_to_speech_alt else StringRes.entitlement_title_text_to_speech,
            triggerKey = SubscriptionTrigger.TEXT_2_SPEECH.key,
        )
    }

    /**
     * The PUZZLES entitlement carries the CROSSWORDS trigger key, which maps to
     * PaywallTrigger.PUZZLES for analytics.
     */
    private fun puzzlesEntitlement(): EntitlementItem {
        return EntitlementItem(
            colorFillResId = ColorRes.DecorativeTwoLayer_Fill,
            colorForegroundResId = ColorRes.DecorativeTwoLayer_Foreground,
            descriptionStringResId = if (useAltCopy) StringRes.entitlement_subtitle_puzzles_alt else StringRes.entitlement_subtitle_puzzles,
            iconDrawableResId = DrawableIds.ic_entitlement_puzzles,
            titleStringResId =
            if (useAltCopy) StringRes.entitlement_title_puzzles_alt else StringRes.entitlement_title_puzzles,
            triggerKey = SubscriptionTrigger.CROSSWORDS.key,
        )
    }

    /**
     * Uses fixed copy with no _alt variant, and reuses the unlimited-access icon with the brand
     * colours.
     */
    private fun appIconsEntitlement(): EntitlementItem {
        return EntitlementItem(
            titleStringResId = StringRes.entitlement_title_app_icons,
            descriptionStringResId = StringRes.entitlement_subtitle_app_icons,
            iconDrawableResId = DrawableIds.ic_entitlement_unlimited_access,
            colorFillResId = ColorRes.BrandLayer_Fill,
            colorForegroundResId = ColorRes.BrandLayer_Foreground,
            triggerKey = SubscriptionTrigger.APP_ICONS.key,
        )
    }

    /**
     * The two branches differ only in their string resources; the icon, brand colours and
     * NEWS_DIGEST trigger key are the same in both.
     */
    private fun welveRixEntitlement(): EntitlementItem {
        return if (useAltCopy) {
            EntitlementItem(
                titleStringResId = StringRes.entitlement_title_news_digest_alt,
                descriptionStringResId = StringRes.entitlement_subtitle_news_digest_alt,
                iconDrawableResId = DrawableIds.ic_entitlement_news_digest,
                colorFillResId = ColorRes.BrandLayer_Fill,
                colorForegroundResId = ColorRes.BrandLayer_Foreground,
                triggerKey = SubscriptionTrigger.NEWS_DIGEST.key,
            )
        } else {
            EntitlementItem(
                titleStringResId = StringRes.entitlement_title_news_digest,
                descriptionStringResId = StringRes.entitlement_subtitle_news_digest,
                iconDrawableResId = DrawableIds.ic_entitlement_news_digest,
                colorFillResId = ColorRes.BrandLayer_Fill,
                colorForegroundResId = ColorRes.BrandLayer_Foreground,
                triggerKey = SubscriptionTrigger.NEWS_DIGEST.key,
            )

        }
    }

    /**
     * The EDITORIAL entitlement uses the MEN_EDIT resources and trigger key, with the fourth
     * decorative colour layer.
     */
    private fun editorsPickEntitlement(): EntitlementItem {
        return EntitlementItem(
            titleStringResId = if (useAltCopy) StringRes.entitlement_title_men_edit_alt else StringRes.entitlement_title_men_edit,
            descriptionStringResId = if (useAltCopy) StringRes.entitlement_subtitle_men_edit_alt else StringRes.entitlement_subtitle_men_edit,
            iconDrawableResId = DrawableIds.ic_entitlement_editors_pick,
            colorFillResId = ColorRes.DecorativeFourLayer_Fill,
            colorForegroundResId = ColorRes.DecorativeFourLayer_Foreground,
            triggerKey = SubscriptionTrigger.MEN_EDIT.key,
        )
    }

    /**
     * Same pattern as the other factories, with the fifth decorative colour layer and the
     * EXCLUSIVE_OFFERS trigger key.
     */
    private fun exclusiveOffersEntitlement(): EntitlementItem {
        return EntitlementItem(
            titleStringResId = if (useAltCopy) StringRes.entitlement_title_exclusive_offers_alt else StringRes.entitlement_title_exclusive_offers,
            descriptionStringResId = if (useAltCopy) StringRes.entitlement_subtitle_exclusive_offers_alt else StringRes.entitlement_subtitle_exclusive_offers,
            iconDrawableResId = DrawableIds.ic_entitlement_exclusive_offers,
            colorFillResId = ColorRes.DecorativeFiveLayer_Fill,
            colorForegroundResId = ColorRes.DecorativeFiveLayer_Foreground,
            triggerKey = SubscriptionTrigger.EXCLUSIVE_OFFERS.key,
        )
    }

    /**
     * Copy comes from two flags, while the icon, colours and AD_FREE trigger key stay fixed.
     */
    private fun adFreeEntitlement(): EntitlementItem {
        // Example: useAltCopy true with isAdLite true gives the ad_lite_alt title with the
        // ad_free_alt subtitle. With useAltCopy false, both remaining branches return the same
        // default ad_free pair, so isAdLite has no effect there.
        val (titleStringResId, descriptionStringResId) = when {
            useAltCopy && isAdLite -> Pair(
                StringRes.entitlement_title_ad_lite_alt,
                StringRes.entitlement_subtitle_ad_free_alt
            )
            useAltCopy && !isAdLite -> Pair(
                StringRes.entitlement_title_ad_free_alt,
                StringRes.entitlement_subtitle_ad_free_alt
            )
            !useAltCopy && isAdLite -> Pair(
                StringRes.entitlement_title_ad_free,
                StringRes.entitlement_subtitle_ad_free
            )
            else -> Pair(
                StringRes.entitlement_title_ad_free,
                StringRes.entitlement_subtitle_ad_free
            )
        }

        return EntitlementItem(
            colorFillResId = ColorRes.DecorativeThreeLayer_Fill,
            colorForegroundResId = ColorRes.DecorativeThreeLayer_Foreground,
            descriptionStringResId = descriptionStringResId,
            iconDrawableResId = DrawableIds.ic_entitlement_no_ad,
            titleStringResId = titleStringResId,
            triggerKey = SubscriptionTrigger.AD_FREE.key,
        )
    }

    /**
     * The NOT_SET trigger key means that tapping this card maps to PaywallTrigger.NOT_SET in
     * analytics; the copy has no _alt variant.
     */
    private fun accountLinkingEntitlement(): EntitlementItem {
        return EntitlementItem(
            colorFillResId = ColorRes.BrandLayer_Fill,
            colorForegroundResId = ColorRes.BrandLayer_Foreground,
            descriptionStringResId = StringRes.entitlement_subtitle_account_linking,
            iconDrawableResId = DrawableIds.ic_entitlement_unlimited_access,
            titleStringResId = StringRes.entitlement_title_account_linking,
            triggerKey = SubscriptionTrigger.NOT_SET.key,
        )
    }
}
