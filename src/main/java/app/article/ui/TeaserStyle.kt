/*
 * Defines every feed item style and, in its companion, the fixed style sequences that lay out a
 * home feed. A style's ordinal doubles as an integer view type: buildTeasers stores style.ordinal
 * in each ArticleItem, and fromOrdinal turns it back into a style for the image URL and crop
 * lookups. specForColumns picks one of five private specs, checking device layout before column
 * count. It then passes the spec through withoutAdverts, which strips advert placeholders only
 * when a subscription is both enabled and active.
 */
package app.article.ui

import app.features.DeviceLayout
import com.jaltevio.domain.model.ArticleUi
import crops.Crop
import crops.CropSizes
import logging.Logger

/**
 * Entry order is part of the contract because ordinals are used as view-type integers, so
 * inserting or reordering entries changes the number every later style maps to; with the order
 * shown, TEASER_TYPE_LARGE is 17 and TEASER_TYPE_SMALL is 18.
 */
enum class TeaserStyle {
    MPU_ADVERT,
    ADVERT,
    ADVERT_PLACEHOLDER,
    EMPTY_SPACE,
    IN_FEED_PLACEMENT_NOTIFICATIONS,
    IN_FEED_PLACEMENT_SUBSCRIPTION,
    IN_FEED_PLACEMENT_CUSTOM_SUBSCRIPTION,
    IN_FEED_PLACEMENT_REGISTER,
    IN_FEED_PLACEMENT_WHATSAPP,
    HOME_FEED_FOOTER,
    HOME_FEED_TOPIC_LABEL,
    HOME_FEED_TOPIC_BUTTON,
    LATEST_NEWS_LABEL,
    HOME_FEED_ANNOUNCEMENT,
    HOME_FEED_SNOWFALL_CARD,
    HOME_FEED_PUZZLE_HORIZONTAL_LIST,
    HOME_FEED_PODCAST_HORIZONTAL_LIST,
    TEASER_TYPE_LARGE,
    TEASER_TYPE_SMALL,
    TEASER_TYPE_FLAG_LARGE,
    TEASER_TYPE_FLAG_SMALL,
    HORIZ_TEASER_SMALL,
    HORIZ_TEASER_FLAG_SMALL,
    HORIZ_TEASER_LARGE,
    HORIZ_TEASER_FLAG_LARGE,
    ;
    companion object {
        /**
         * Copied once into an array so that fromOrdinal is a plain index lookup.
         */
        private val valuesCache: Array<TeaserStyle> = entries.toTypedArray()

        /**
         * Any value outside 0 to 24 throws ArrayIndexOutOfBoundsException, and there is no
         * fallback style.
         */
        fun fromOrdinal(ordinal: Int): TeaserStyle =
            valuesCache[ordinal]

        /**
         * Each of the five specs holds 37 styles, 6 of them ADVERT_PLACEHOLDER, and ends on a
         * placeholder. buildTeasers cycles the list when the articles outrun it: with 31 free
         * spaces and 30 articles it takes (30+1)/31 = 1 batch and asks for (1+1)*6 + 30 = 42
         * styles, so the first 5 entries repeat after the closing placeholder. firstStyle is then
         * inserted in front, and the two in-feed placements are dropped there when their flags are
         * off.
         */
        private val defaultSpec = TeaserStylesSpec(
            TEASER_TYPE_LARGE, listOf(
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                IN_FEED_PLACEMENT_CUSTOM_SUBSCRIPTION,
                IN_FEED_PLACEMENT_NOTIFICATIONS,
                ADVERT_PLACEHOLDER,

                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,

                TEASER_TYPE_LARGE,

                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,

                HORIZ_TEASER_SMALL,

                ADVERT_PLACEHOLDER,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,

                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,

                ADVERT_PLACEHOLDER,
                HORIZ_TEASER_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,

                ADVERT_PLACEHOLDER
            )
        )

        /**
         * Same sequence as defaultSpec, except that firstStyle and the single TEASER_TYPE_LARGE
         * slot become HORIZ_TEASER_SMALL, so no large style appears; chosen for landscape layouts.
         */
        private val horizSmallSpec = TeaserStylesSpec(
            HORIZ_TEASER_SMALL, listOf(
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                IN_FEED_PLACEMENT_CUSTOM_SUBSCRIPTION,
                IN_FEED_PLACEMENT_NOTIFICATIONS,
                ADVERT_PLACEHOLDER,

                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,

                HORIZ_TEASER_SMALL,

                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,

                HORIZ_TEASER_SMALL,

                ADVERT_PLACEHOLDER,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,

                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,

                ADVERT_PLACEHOLDER,
                HORIZ_TEASER_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,

                ADVERT_PLACEHOLDER
            )
        )

        /**
         * Chosen for two columns. Compared with defaultSpec, it adds a third HORIZ_TEASER_SMALL
         * before the custom subscription slot and moves the notification placement to after the
         * first large teaser.
         */
        private val largeSpec = TeaserStylesSpec(
            TEASER_TYPE_LARGE, listOf(
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                IN_FEED_PLACEMENT_CUSTOM_SUBSCRIPTION,
                ADVERT_PLACEHOLDER,

                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL,
                TEASER_TYPE_LARGE,

                IN_FEED_PLACEMENT_NOTIFICATIONS,
                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,

                HORIZ_TEASER_SMALL,

                ADVERT_PLACEHOLDER,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,

                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,

                ADVERT_PLACEHOLDER,
                HORIZ_TEASER_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,

                ADVERT_PLACEHOLDER,
            )
        )

        /**
         * Chosen for four columns. It has no TEASER_TYPE_LARGE entry and uses HORIZ_TEASER_LARGE
         * six times, counting firstStyle.
         */
        private val horizLargeSpec = TeaserStylesSpec(
            HORIZ_TEASER_LARGE, listOf(
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                IN_FEED_PLACEMENT_CUSTOM_SUBSCRIPTION,
                ADVERT_PLACEHOLDER,

                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,

                HORIZ_TEASER_LARGE,

                IN_FEED_PLACEMENT_NOTIFICATIONS,
                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,

                HORIZ_TEASER_LARGE,

                ADVERT_PLACEHOLDER,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,

                HORIZ_TEASER_LARGE,

                ADVERT_PLACEHOLDER,
                HORIZ_TEASER_LARGE,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,

                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                HORIZ_TEASER_LARGE,

                ADVERT_PLACEHOLDER,
            )
        )

        /**
         * Chosen for three columns; it mixes TEASER_TYPE_LARGE and HORIZ_TEASER_LARGE entries and
         * contains none of the FLAG styles.
         */
        private val horizFlagLargeSpec = TeaserStylesSpec(
            HORIZ_TEASER_LARGE, listOf(
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                IN_FEED_PLACEMENT_CUSTOM_SUBSCRIPTION,
                ADVERT_PLACEHOLDER,

                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_LARGE,
                TEASER_TYPE_LARGE,

                IN_FEED_PLACEMENT_NOTIFICATIONS,
                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_LARGE,
                TEASER_TYPE_LARGE,

                ADVERT_PLACEHOLDER,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_LARGE,

                ADVERT_PLACEHOLDER,
                TEASER_TYPE_LARGE,
                TEASER_TYPE_LARGE,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_LARGE,

                ADVERT_PLACEHOLDER,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,

                ADVERT_PLACEHOLDER,
            )
        )

        /**
         * Picks the image URL by teaser size: the four small styles read smallImageUrl and the
         * four large ones read largeImageUrl, and a null URL becomes an empty string. viewType is
         * an ordinal; for example, 23 resolves to HORIZ_TEASER_LARGE and yields largeImageUrl.
         */
        fun ArticleUi.labelFor(viewType: Int): String = when (val style = fromOrdinal(viewType)) {
            TEASER_TYPE_SMALL, TEASER_TYPE_FLAG_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_FLAG_SMALL -> smallImageUrl ?: ""
            TEASER_TYPE_LARGE, TEASER_TYPE_FLAG_LARGE, HORIZ_TEASER_LARGE, HORIZ_TEASER_FLAG_LARGE -> largeImageUrl ?: ""
            else -> {
                // Non-image styles are logged rather than thrown, and the caller receives an empty
                // string.
                Logger.instance.log("This teaser does not render images: $style")
                ""
            }
        }

        /**
         * Returns TEASER_TYPE_SMALL for every combination of tablet and landscape.
         */
        fun teaserStyleFor(tablet: Boolean, landscape: Boolean): TeaserStyle = TEASER_TYPE_SMALL

        /**
         * specForColumns also uses this for portrait layouts.
         */
        fun fallbackSpec(): TeaserStylesSpec = defaultSpec

        /**
         * columnCount comes from spanCount / spanSizeSmall in buildFromConfig; for example, 6 / 2
         * = 3 selects horizFlagLargeSpec. Because the layout checks run first, a landscape or
         * portrait device never reaches the column checks and cannot hit the exception, whatever
         * columnCount is.
         */
        fun specForColumns(
            columnCount: Int,
            deviceConfig: DeviceLayout,
            isSubscriptionEnabled: Boolean,
            isSubscriptionActive: Boolean
        ) = withoutAdverts(
            isSubscriptionEnabled,
            isSubscriptionActive,
            when {
                deviceConfig.isLandscapeLayout() -> horizSmallSpec
                deviceConfig.isPortraitLayout() -> fallbackSpec()
                // The inner withoutAdverts call and the outer one apply the same filter; after the
                // first pass no placeholder remains, so the second pass leaves the spec unchanged.
                columnCount == 2 -> {
                    withoutAdverts(
                        isSubscriptionEnabled,
                        isSubscriptionActive,
                        largeSpec
                    )
                }
                columnCount == 3 -> {
                    withoutAdverts(
                        isSubscriptionEnabled,
                        isSubscriptionActive,
                        horizFlagLargeSpec
                    )
                }
                // Column counts other than 2, 3 and 4 fall through to the exception below.
                columnCount == 4 -> withoutAdverts(
                    isSubscriptionEnabled,
                    isSubscriptionActive,
                    horizLargeSpec
                )
                else -> throw IllegalArgumentException("Unsupported num of columns")
            }
        )

        /**
         * Advert slots are removed only when the subscription is both enabled and active; either
         * flag alone keeps them. firstStyle and the order are kept, so a 37-entry spec with 6
         * placeholders becomes 31 entries, and buildTeasers then counts zero adverts and requests
         * no extra styles.
         */
        private fun withoutAdverts(
            isSubscriptionEnabled: Boolean,
            isSubscriptionActive: Boolean,
            stylesSpec: TeaserStylesSpec
        ) =
            if (isSubscriptionActive && isSubscriptionEnabled) {
                // A new spec is built here, leaving the shared private spec as it was.
                TeaserStylesSpec(stylesSpec.firstStyle, stylesSpec.styles.filterNot { it == ADVERT_PLACEHOLDER })
            } else {
                // The original instance is returned unchanged when adverts stay.
                stylesSpec
            }

        /**
         * Pairs TEASER_TYPE_LARGE and TEASER_TYPE_SMALL with 15 each; no other style is listed.
         */
        fun recyclingConfigs(): List<RecycledViewPoolConfig> = listOf(
            RecycledViewPoolConfig(TEASER_TYPE_LARGE, 15),
            RecycledViewPoolConfig(TEASER_TYPE_SMALL, 15)
        )

        /**
         * Uses the same small and large groups as labelFor, so a style's crop matches the URL it
         * gets: large styles take secondary3x2Crop and small ones take tertiary3x2Crop. Changing a
         * group in one function without the other would pair an image with the wrong crop.
         */
        fun CropSizes.viewTypeToImageSpec(viewType: Int): Crop? = when (val style = fromOrdinal(viewType)) {
            TEASER_TYPE_LARGE, TEASER_TYPE_FLAG_LARGE, HORIZ_TEASER_FLAG_LARGE, HORIZ_TEASER_LARGE -> secondary3x2Crop
            TEASER_TYPE_SMALL, TEASER_TYPE_FLAG_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_FLAG_SMALL -> tertiary3x2Crop
            else -> {
                Logger.instance.log("This teaser does not render images: $style")
                null
            }
        }
    }
}
