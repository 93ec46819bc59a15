package app.article.ui

import app.article.ui.TeaserStyle.ADVERT_PLACEHOLDER
import app.article.ui.TeaserStyle.IN_FEED_PLACEMENT_CUSTOM_SUBSCRIPTION
import app.article.ui.TeaserStyle.IN_FEED_PLACEMENT_NOTIFICATIONS
import app.article.ui.TeaserStyle.MPU_ADVERT
import app.features.Audience
import app.features.DeviceLayout
import app.subscription.AppConfig
import com.jaltevio.domain.model.ArticleStyle
import com.jaltevio.domain.model.ArticleUi

fun List<ArticleUi>.buildForFlavor(
    flavorConfig: AppConfig,
    deviceConfig: DeviceLayout,
    isSubscriptionActive: Boolean,
    displayNotificationInFeedPlacements: Boolean,
    displayCustomSubscriptionGarlaTra: Boolean,
    sectionStyle: ArticleStyle?,
    theme: Audience
): List<HomeFeedItem> =
    buildFromConfig(
        this,
        flavorConfig.teaserListConfig,
        deviceConfig,
        flavorConfig.isOfflineEnabled,
        isSubscriptionActive,
        displayNotificationInFeedPlacements,
        displayCustomSubscriptionGarlaTra,
        sectionStyle,
        theme
    )

private fun buildFromConfig(
    articleUis: List<ArticleUi>,
    teaserListConfig: AppConfig.TeaserListConfig,
    deviceConfig: DeviceLayout,
    isSubscriptionEnabled: Boolean,
    isSubscriptionActive: Boolean,
    displayNotificationInFeedPlacements: Boolean,
    displayCustomSubscriptionGarlaTra: Boolean,
    sectionStyle: ArticleStyle?,
    theme: Audience,
): List<HomeFeedItem> {
    // Integer division. A spanCount of 12 with spanSizeSmall of 6 gives 2 columns, and a
    // spanSizeSmall of zero throws.
    val teaserCols = teaserListConfig.spanCount / teaserListConfig.spanSizeSmall
    val spec = TeaserStyle.specForColumns(
        teaserCols,
        deviceConfig,
        isSubscriptionEnabled,
        isSubscriptionActive
    )

    return articleUis.buildTeasers(
        spec,
        isSubscriptionActive,
        displayNotificationInFeedPlacements,
        displayCustomSubscriptionGarlaTra,
        sectionStyle,
        theme
    )
}

fun List<ArticleUi>.buildTeasers(
    teaserStylesSpec: TeaserStylesSpec,
    isSubscriptionActive: Boolean,
    displayNotificationInFeedPlacements: Boolean,
    displayCustomSubscriptionGarlaTra: Boolean,
    sectionStyle: ArticleStyle?,
    theme: Audience
): List<HomeFeedItem> {
    // An empty article list returns here, before the spec arithmetic is reached.
    if (this.isEmpty())
        return emptyList()

    /* Styles listed here may be repeated as we reach the end of the list.  */

    /* This is ugly and convoluted... I know.
    *  Finds the highest count of adverts that can be placed
    *  and calculates the list size left after removing the advert spaces. */
    val totalAds = teaserStylesSpec.styles.count { it == ADVERT_PLACEHOLDER }
    // Number of non-advert styles in one pass of the spec. If every style were ADVERT_PLACEHOLDER
    // this would be zero and the next division would throw.
    val freeSpaces = teaserStylesSpec.styles.size - totalAds
    // Rough count of spec passes needed to place every article. Example: 25 articles with 42 free
    // spaces gives (25 + 1) / 42 = 0.
    val suggestedAdBatchSize = (this.size + 1) / freeSpaces
    // Each pass adds totalAds advert slots, so one extra pass is reserved. With 7 adverts and 0
    // passes this is 7 extra styles.
    val extraStylesRequired = (suggestedAdBatchSize + 1) * totalAds
    // The style list is cycled to the article count plus the advert allowance, so short specs
    // repeat from the start.
    val extendedStylesSpec = teaserStylesSpec.styles.limitTeasers(extraStylesRequired + this.size)

    /* The spec's first style always leads the list. */
    extendedStylesSpec.add(0, teaserStylesSpec.firstStyle)

    /* Apply subscription/feature flag configuration */
    val enabledSpecs = extendedStylesSpec
        .filterNot { it == TeaserStyle.IN_FEED_PLACEMENT_NOTIFICATIONS && !displayNotificationInFeedPlacements }
        .filterNot { it == TeaserStyle.IN_FEED_PLACEMENT_CUSTOM_SUBSCRIPTION && !displayCustomSubscriptionGarlaTra }

    // Counts slots that hold no article, so an index into the filtered styles can be mapped back
    // to an article index.
    var advertCount = 0

    val placedItems = enabledSpecs.mapIndexed { index, style ->
        when (style) {
            // MPU_ADVERT is rejected outright. Any spec that contains it makes the whole build
            // throw.
            MPU_ADVERT -> throw IllegalArgumentException("Please use ADVERT_PLACEHOLDER in the TeaserStyles spec.")
            ADVERT_PLACEHOLDER -> HomeFeedItem.AdvertPlaceholderItem(
                sectionStyle ?: ArticleStyle.None,
                theme
            ).also { advertCount++ }
            // EMPTY_SPACE increments advertCount, so the article that would have gone here
            // is shifted, not skipped.
            TeaserStyle.EMPTY_SPACE -> HomeFeedItem.EmptySpaceItem.also { advertCount++ }
            IN_FEED_PLACEMENT_NOTIFICATIONS -> HomeFeedItem.InFeedPushNotificationItem.also {
                advertCount++
            }
            IN_FEED_PLACEMENT_CUSTOM_SUBSCRIPTION -> HomeFeedItem.InFeedCustomSubscriptionItem.also {
                advertCount++
            }
            else -> {
                // Index of the next article, found by subtracting every non-article slot placed so
                // far.
                val articleIndex = index - advertCount
                // Styles past the last article become empty spaces, and the trailing trim below
                // removes them.
                if (articleIndex in this.indices) {
                    HomeFeedItem.ArticleItem(
                        this[articleIndex],
                        style.ordinal,
                        isSubscriptionActive,
                        sectionStyle
                    )
                } else HomeFeedItem.EmptySpaceItem
            }
        }
    }

    /* Drop trailing items after the last article or custom subscription item and add an extra empty space at the end. */
    return placedItems.toList()
        .dropLastWhile { feedItem ->
            !(feedItem is HomeFeedItem.ArticleItem || feedItem is HomeFeedItem.InFeedCustomSubscriptionItem)
        }
        .toMutableList()
        .apply { add(HomeFeedItem.EmptySpaceItem) }
        .toList()
}

/* Cycles through the styles until count entries have been taken. */
private fun List<TeaserStyle>.limitTeasers(count: Int) =
    generateSequence { this }.flatten().take(count).toMutableList()
