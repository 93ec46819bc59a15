/*
 * Holds grid span sizes, column count and per-section item counts for the premium teaser tab.
 */
package app.express

data class ExpressPremiumTabTeasersConfig(
    val spanCount: Int,
    val spanSizeSmallTeaser: Int,
    val spanSizeLargeTeaser: Int,
    val columnCount: Int,
    val firstPartOfPremiumArticlesCount: Int,
    val exclusiveOffersSectionCount: Int,
    val lastPartOfPremiumArticlesCount: Int
)
