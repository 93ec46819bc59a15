/*
 * Groups one TypographyDimensionConfig per named text style into a single immutable value, so a
 * whole set of typography dimensions can be passed around, compared or swapped as one object. It
 * has no behaviour beyond what a Kotlin data class generates.
 */
package app.theme2

/**
 * All 35 parameters are required and have no defaults, so every construction site must supply each
 * style. Adding, removing or reordering a property changes the constructor and the componentN
 * functions, which breaks positional calls and destructuring. equals and hashCode compare every
 * property, and copy(title2Bold = ...) derives a variant with one style changed.
 */
data class TypographyDimensions(
    val bodyBold: TypographyDimensionConfig,
    val bodyRegular: TypographyDimensionConfig,
    val calloutBold: TypographyDimensionConfig,
    val calloutRegular: TypographyDimensionConfig,
    val caption1Bold: TypographyDimensionConfig,
    val caption1Medium: TypographyDimensionConfig,
    val caption1Regular: TypographyDimensionConfig,
    val caption1SemiBold: TypographyDimensionConfig,
    val caption2Bold: TypographyDimensionConfig,
    val caption2Medium: TypographyDimensionConfig,
    val caption2Regular: TypographyDimensionConfig,
    val footnoteBold: TypographyDimensionConfig,
    val footnoteExtraBold: TypographyDimensionConfig,
    val footnoteRegular: TypographyDimensionConfig,
    val headlineBold: TypographyDimensionConfig,
    val headlineExtraBold: TypographyDimensionConfig,
    val largeTitleExtraBold: TypographyDimensionConfig,
    val largeTitleBoldPremium: TypographyDimensionConfig,
    val subheadBold: TypographyDimensionConfig,
    val subheadRegular: TypographyDimensionConfig,
    val title1Regular: TypographyDimensionConfig,
    val title1SemiBold: TypographyDimensionConfig,
    val title2Bold: TypographyDimensionConfig,
    val title2ExtraBold: TypographyDimensionConfig,
    val title2Medium: TypographyDimensionConfig,
    val title2Regular: TypographyDimensionConfig,
    val title3Bold: TypographyDimensionConfig,
    val title3ExtraBold: TypographyDimensionConfig,
    val title3Medium: TypographyDimensionConfig,
    val title3Regular: TypographyDimensionConfig,
    val title3SemiBold: TypographyDimensionConfig,
    val title4ExtraBold: TypographyDimensionConfig,
    val systemBodyRegular: TypographyDimensionConfig,
    val systemButtonMedium: TypographyDimensionConfig,
    val systemSubheadRegular: TypographyDimensionConfig
)
