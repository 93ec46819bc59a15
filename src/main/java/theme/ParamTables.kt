/*
 * Defines two fixed sets of typography dimensions, each built by creating one
 * TypographyDimensionConfig per text style and then passing all thirty-five positionally into a
 * TypographyDimensions. Each config receives three sp values and one em value, in the same
 * argument order in every call. secondTable mirrors firstTable style for style, mostly adding 2 sp
 * to the first and third values. As top-level properties, both tables are built once, when this
 * file's facade class initializes, and are shared by every reader afterward.
 */
package theme

import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.theme2.TypographyDimensionConfig
import app.theme2.TypographyDimensions

/**
 * The run block keeps the per-style locals out of the package scope, and its last expression
 * becomes the property's value. Neighbouring styles often repeat identical arguments, so editing
 * one style leaves its twin unchanged.
 */
val firstTable: TypographyDimensions = run {
    // Only bodyBold and bodyRegular give a nonzero fourth argument (12 sp); every other style in
    // this table passes 0 sp.
    val bodyBold = TypographyDimensionConfig(15.sp, 0.0.em, 22.sp, 12.sp)
    val bodyRegular = TypographyDimensionConfig(15.sp, 0.0.em, 22.sp, 12.sp)
    val bodyMedium = TypographyDimensionConfig(13.sp, 0.0.em, 18.sp, 0.sp)
    val bodyItalic = TypographyDimensionConfig(13.sp, 0.0.em, 18.sp, 0.sp)
    val caption1Regular = TypographyDimensionConfig(12.sp, 0.0.em, 18.sp, 0.sp)
    val caption1Medium = TypographyDimensionConfig(12.sp, 0.0.em, 18.sp, 0.sp)
    val caption1Italic = TypographyDimensionConfig(12.sp, 0.0.em, 18.sp, 0.sp)
    val caption1SemiBold = TypographyDimensionConfig(12.sp, 0.0.em, 18.sp, 0.sp)
    val caption2Regular = TypographyDimensionConfig(13.sp, 0.0.em, 18.sp, 0.sp)
    val caption2Medium = TypographyDimensionConfig(13.sp, 0.0.em, 18.sp, 0.sp)
    val caption2SemiBold = TypographyDimensionConfig(13.sp, 0.0.em, 18.sp, 0.sp)
    val caption2Bold = TypographyDimensionConfig(11.sp, 0.0.em, 15.sp, 0.sp)
    val footnoteRegular = TypographyDimensionConfig(11.sp, 0.0.em, 15.sp, 0.sp)
    val footnoteMedium = TypographyDimensionConfig(11.sp, 0.0.em, 15.sp, 0.sp)
    // Shares headline's 28/34 sp values rather than the 11/15 sp used by the footnote entries just
    // above.
    val footnoteSemiBold = TypographyDimensionConfig(28.sp, 0.0.em, 34.sp, 0.sp)
    val headline = TypographyDimensionConfig(28.sp, 0.0.em, 34.sp, 0.sp)
    // title3 and title2 hold identical values, but the constructor call below passes title2 before
    // title3.
    val title3 = TypographyDimensionConfig(32.sp, 0.0.em, 34.sp, 0.sp)
    val title2 = TypographyDimensionConfig(32.sp, 0.0.em, 34.sp, 0.sp)
    val title1 = TypographyDimensionConfig(14.sp, 0.0.em, 22.sp, 0.sp)
    val largeTitle = TypographyDimensionConfig(14.sp, 0.0.em, 22.sp, 0.sp)
    val labelRegular = TypographyDimensionConfig(13.sp, 0.0.em, 18.sp, 0.sp)
    val labelMedium = TypographyDimensionConfig(13.sp, 0.0.em, 18.sp, 0.sp)
    val labelBold = TypographyDimensionConfig(16.sp, 0.0.em, 23.sp, 0.sp)
    val overline = TypographyDimensionConfig(16.sp, 0.0.em, 23.sp, 0.sp)
    val button = TypographyDimensionConfig(16.sp, 0.0.em, 23.sp, 0.sp)
    val buttonSmall = TypographyDimensionConfig(16.sp, 0.0.em, 23.sp, 0.sp)
    val link = TypographyDimensionConfig(17.sp, 0.0.em, 24.sp, 0.sp)
    val code = TypographyDimensionConfig(17.sp, 0.0.em, 24.sp, 0.sp)
    val quote = TypographyDimensionConfig(17.sp, 0.0.em, 24.sp, 0.sp)
    val tag = TypographyDimensionConfig(17.sp, 0.0.em, 24.sp, 0.sp)
    val hint = TypographyDimensionConfig(17.sp, 0.0.em, 24.sp, 0.sp)
    val price = TypographyDimensionConfig(22.sp, 0.0.em, 34.sp, 0.sp)
    // Only badge uses a nonzero em value (-0.25), and it is the one style whose arguments are
    // identical in both tables.
    val badge =
        TypographyDimensionConfig(14.sp, -0.25.em, 19.sp, 0.sp)
    // Here the first and third arguments are equal (16 sp), unlike every other style in this
    // table, where the third is larger.
    val footer = TypographyDimensionConfig(16.sp, 0.0.em, 16.sp, 0.sp)
    val smallPrint = TypographyDimensionConfig(12.sp, 0.0.em, 20.sp, 0.sp)
    // Arguments are positional, so the constructor slot order matters. title2 precedes title3 here
    // even though they are declared in the opposite order; that swap is invisible today only
    // because their values match. Any edit to either style, or a reordering, must respect the
    // constructor's slot order.
    TypographyDimensions(
        bodyBold,
        bodyRegular,
        bodyMedium,
        bodyItalic,
        caption1Regular,
        caption1Medium,
        caption1Italic,
        caption1SemiBold,
        caption2Regular,
        caption2Medium,
        caption2SemiBold,
        caption2Bold,
        footnoteRegular,
        footnoteMedium,
        footnoteSemiBold,
        headline,
        title2,
        title3,
        title1,
        largeTitle,
        labelRegular,
        labelMedium,
        labelBold,
        overline,
        button,
        buttonSmall,
        link,
        code,
        quote,
        tag,
        hint,
        price,
        badge,
        footer,
        smallPrint,
    )
}

/**
 * Holds the same styles, in the same constructor order, as firstTable. Most values are 2 sp
 * larger: bodyBold moves from 15/22/12 to 17/24/14.
 */
val secondTable: TypographyDimensions = run {
    val bodyBold2 = TypographyDimensionConfig(17.sp, 0.0.em, 24.sp, 14.sp)
    val bodyRegular2 = TypographyDimensionConfig(17.sp, 0.0.em, 24.sp, 14.sp)
    val bodyMedium2 = TypographyDimensionConfig(15.sp, 0.0.em, 20.sp, 0.sp)
    val bodyItalic2 = TypographyDimensionConfig(15.sp, 0.0.em, 20.sp, 0.sp)
    val caption1Regular2 = TypographyDimensionConfig(14.sp, 0.0.em, 20.sp, 0.sp)
    val caption1Medium2 = TypographyDimensionConfig(14.sp, 0.0.em, 20.sp, 0.sp)
    val caption1Italic2 = TypographyDimensionConfig(14.sp, 0.0.em, 20.sp, 0.sp)
    val caption1SemiBold2 = TypographyDimensionConfig(14.sp, 0.0.em, 20.sp, 0.sp)
    val caption2Regular2 = TypographyDimensionConfig(15.sp, 0.0.em, 20.sp, 0.sp)
    val caption2Medium2 = TypographyDimensionConfig(15.sp, 0.0.em, 20.sp, 0.sp)
    val caption2SemiBold2 = TypographyDimensionConfig(15.sp, 0.0.em, 20.sp, 0.sp)
    val caption2Bold2 = TypographyDimensionConfig(13.sp, 0.0.em, 17.sp, 0.sp)
    val footnoteRegular2 = TypographyDimensionConfig(13.sp, 0.0.em, 17.sp, 0.sp)
    val footnoteMedium2 = TypographyDimensionConfig(13.sp, 0.0.em, 17.sp, 0.sp)
    // Like footnoteSemiBold in firstTable, this takes headline's values (30/36 sp), not the
    // footnote values above it.
    val footnoteSemiBold2 = TypographyDimensionConfig(30.sp, 0.0.em, 36.sp, 0.sp)
    val headline2 = TypographyDimensionConfig(30.sp, 0.0.em, 36.sp, 0.sp)
    val title32 = TypographyDimensionConfig(34.sp, 0.0.em, 36.sp, 0.sp)
    val title22 = TypographyDimensionConfig(34.sp, 0.0.em, 36.sp, 0.sp)
    val title12 = TypographyDimensionConfig(16.sp, 0.0.em, 24.sp, 0.sp)
    val largeTitle2 = TypographyDimensionConfig(16.sp, 0.0.em, 24.sp, 0.sp)
    val labelRegular2 = TypographyDimensionConfig(15.sp, 0.0.em, 20.sp, 0.sp)
    val labelMedium2 = TypographyDimensionConfig(15.sp, 0.0.em, 20.sp, 0.sp)
    val labelBold2 = TypographyDimensionConfig(18.sp, 0.0.em, 25.sp, 0.sp)
    val overline2 = TypographyDimensionConfig(18.sp, 0.0.em, 25.sp, 0.sp)
    val button2 = TypographyDimensionConfig(18.sp, 0.0.em, 25.sp, 0.sp)
    val buttonSmall2 = TypographyDimensionConfig(18.sp, 0.0.em, 25.sp, 0.sp)
    val link2 = TypographyDimensionConfig(19.sp, 0.0.em, 26.sp, 0.sp)
    val code2 = TypographyDimensionConfig(19.sp, 0.0.em, 26.sp, 0.sp)
    val quote2 = TypographyDimensionConfig(19.sp, 0.0.em, 26.sp, 0.sp)
    val tag2 = TypographyDimensionConfig(19.sp, 0.0.em, 26.sp, 0.sp)
    val hint2 = TypographyDimensionConfig(19.sp, 0.0.em, 26.sp, 0.sp)
    // This one grows by more than 2 sp: the first value goes from 22 to 26 and the third from 34
    // to 36.
    val price2 = TypographyDimensionConfig(26.sp, 0.0.em, 36.sp, 0.sp)
    // Unchanged from firstTable's badge, so this style does not scale between the two tables.
    val badge2 =
        TypographyDimensionConfig(14.sp, -0.25.em, 19.sp, 0.sp)
    // Only the third value changes (16 to 18 sp); the first stays at 16 sp.
    val footer2 = TypographyDimensionConfig(16.sp, 0.0.em, 18.sp, 0.sp)
    // The first value stays at 12 sp, while the third rises from 20 to 22 sp.
    val smallPrint2 = TypographyDimensionConfig(12.sp, 0.0.em, 22.sp, 0.sp)
    // Passes title22 before title32, repeating the slot order used in firstTable, so both tables
    // place each style in the same constructor position.
    TypographyDimensions(
        bodyBold2,
        bodyRegular2,
        bodyMedium2,
        bodyItalic2,
        caption1Regular2,
        caption1Medium2,
        caption1Italic2,
        caption1SemiBold2,
        caption2Regular2,
        caption2Medium2,
        caption2SemiBold2,
        caption2Bold2,
        footnoteRegular2,
        footnoteMedium2,
        footnoteSemiBold2,
        headline2,
        title22,
        title32,
        title12,
        largeTitle2,
        labelRegular2,
        labelMedium2,
        labelBold2,
        overline2,
        button2,
        buttonSmall2,
        link2,
        code2,
        quote2,
        tag2,
        hint2,
        price2,
        badge2,
        footer2,
        smallPrint2,
    )
}
