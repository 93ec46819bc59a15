/*
 * Builds one app-wide Typography value out of Compose TextStyle objects, one for each named text
 * role. Each role takes its font size and line height from the sp values in TypographyMetrics.kt.
 * Its weight, letter spacing, font family and line-break mode are set inline here. Letter spacing
 * is given in em, so Compose scales it by that style's own font size. The headline and large-title
 * roles use heading line breaking and a centered, untrimmed LineHeightStyle, and every other role
 * uses paragraph breaking.
 */
package app.palette

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.em
import app.theme2.Typography

/**
 * Each em spacing resolves against the same style's font size. For body, 17sp × -0.005882353em ≈
 * -0.1sp, and the 14, 13, 15 and 11sp roles also come to about -0.1sp. For the large title, 32 ×
 * -0.02125 = -0.68sp. A font-size change in the metrics file therefore also changes the absolute
 * spacing. systemButtonMedium reads the SystemSubheadRegular metrics (14/16sp), and
 * systemSubheadRegular reads the SystemHeadlineRegular ones (12/20sp).
 * EffectProvider.defaultEffect() is called separately for each style when this property is
 * initialized.
 */
val typography: Typography = Typography(
    bodyBold = TextStyle(
        fontSize = rigorBodyBoldFontSize,
        fontWeight = FontWeight.Bold,
        lineHeight = rigorBodyBoldLineHeight,
        letterSpacing = -0.005882353.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    bodyRegular = TextStyle(
        fontSize = rigorBodyRegularFontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = rigorBodyRegularLineHeight,
        letterSpacing = -0.005882353.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    calloutBold = TextStyle(
        fontSize = rigorCalloutBoldFontSize,
        fontWeight = FontWeight.Bold,
        lineHeight = rigorCalloutBoldLineHeight,
        letterSpacing = -0.007142857.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    calloutRegular = TextStyle(
        fontSize = rigorCalloutRegularFontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = rigorCalloutRegularLineHeight,
        letterSpacing = -0.007142857.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    caption1Bold = TextStyle(
        fontSize = rigorCaption1BoldFontSize,
        fontWeight = FontWeight.Bold,
        lineHeight = rigorCaption1BoldLineHeight,
        letterSpacing = -0.0076923077.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    caption1Medium = TextStyle(
        fontSize = rigorCaption1MediumFontSize,
        fontWeight = FontWeight.Medium,
        lineHeight = rigorCaption1MediumLineHeight,
        letterSpacing = -0.0076923077.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    caption1Regular = TextStyle(
        fontSize = rigorCaption1RegularFontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = rigorCaption1RegularLineHeight,
        letterSpacing = -0.0076923077.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    caption1SemiBold = TextStyle(
        fontSize = rigorCaption1SemiBoldFontSize,
        fontWeight = FontWeight.SemiBold,
        lineHeight = rigorCaption1SemiBoldLineHeight,
        letterSpacing = -0.0076923077.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    caption2Bold = TextStyle(
        fontSize = rigorCaption2BoldFontSize,
        fontWeight = FontWeight.Bold,
        lineHeight = rigorCaption2BoldLineHeight,
        letterSpacing = -0.006666667.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    caption2Medium = TextStyle(
        fontSize = rigorCaption2MediumFontSize,
        fontWeight = FontWeight.Medium,
        lineHeight = rigorCaption2MediumLineHeight,
        letterSpacing = -0.006666667.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    caption2Regular = TextStyle(
        fontSize = rigorCaption2RegularFontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = rigorCaption2RegularLineHeight,
        letterSpacing = -0.006666667.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    footnoteBold = TextStyle(
        fontSize = rigorFootnoteBoldFontSize,
        fontWeight = FontWeight.Bold,
        lineHeight = rigorFootnoteBoldLineHeight,
        letterSpacing = -0.009090909.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    footnoteExtraBold = TextStyle(
        fontSize = rigorFootnoteExtraBoldFontSize,
        fontWeight = FontWeight.ExtraBold,
        lineHeight = rigorFootnoteExtraBoldLineHeight,
        letterSpacing = -0.009090909.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    footnoteRegular = TextStyle(
        fontSize = rigorFootnoteRegularFontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = rigorFootnoteRegularLineHeight,
        letterSpacing = -0.009090909.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    headlineBold = TextStyle(
        fontSize = rigorHeadlineBoldFontSize,
        fontWeight = FontWeight.Bold,
        lineHeight = rigorHeadlineBoldLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Heading,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    ),
    headlineExtraBold = TextStyle(
        fontSize = rigorHeadlineExtraBoldFontSize,
        fontWeight = FontWeight.ExtraBold,
        lineHeight = rigorHeadlineExtraBoldLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Heading,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    ),
    largeTitleExtraBold = TextStyle(
        fontSize = rigorLargeTitleExtraBoldFontSize,
        fontWeight = FontWeight.ExtraBold,
        lineHeight = rigorLargeTitleExtraBoldLineHeight,
        letterSpacing = -0.02125.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Heading,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    ),
    subheadBold = TextStyle(
        fontSize = rigorSubheadBoldFontSize,
        fontWeight = FontWeight.Bold,
        lineHeight = rigorSubheadBoldLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    subheadRegular = TextStyle(
        fontSize = rigorSubheadRegularFontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = rigorSubheadRegularLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    title1Regular = TextStyle(
        fontSize = rigorTitle1RegularFontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = rigorTitle1RegularLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    title1SemiBold = TextStyle(
        fontSize = rigorTitle1SemiBoldFontSize,
        fontWeight = FontWeight.SemiBold,
        lineHeight = rigorTitle1SemiBoldLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    title2Bold = TextStyle(
        fontSize = rigorTitle2BoldFontSize,
        fontWeight = FontWeight.Bold,
        lineHeight = rigorTitle2BoldLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    title2ExtraBold = TextStyle(
        fontSize = rigorTitle2ExtraBoldFontSize,
        fontWeight = FontWeight.ExtraBold,
        lineHeight = rigorTitle2ExtraBoldLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    title2Medium = TextStyle(
        fontSize = rigorTitle2MediumFontSize,
        fontWeight = FontWeight.Medium,
        lineHeight = rigorTitle2MediumLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    title2Regular = TextStyle(
        fontSize = rigorTitle2RegularFontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = rigorTitle2RegularLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    title3Bold = TextStyle(
        fontSize = rigorTitle3BoldFontSize,
        fontWeight = FontWeight.Bold,
        lineHeight = rigorTitle3BoldLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    title3ExtraBold = TextStyle(
        fontSize = rigorTitle3ExtraBoldFontSize,
        fontWeight = FontWeight.ExtraBold,
        lineHeight = rigorTitle3ExtraBoldLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    title3Medium = TextStyle(
        fontSize = rigorTitle3MediumFontSize,
        fontWeight = FontWeight.Medium,
        lineHeight = rigorTitle3MediumLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    title3Regular = TextStyle(
        fontSize = rigorTitle3RegularFontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = rigorTitle3RegularLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    title3SemiBold = TextStyle(
        fontSize = rigorTitle3SemiBoldFontSize,
        fontWeight = FontWeight.SemiBold,
        lineHeight = rigorTitle3SemiBoldLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    title4ExtraBold = TextStyle(
        fontSize = rigorTitle4ExtraBoldFontSize,
        fontWeight = FontWeight.ExtraBold,
        lineHeight = rigorTitle4ExtraBoldLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    systemBodyRegular = TextStyle(
        fontSize = rigorSystemBodyRegularFontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = rigorSystemBodyRegularLineHeight,
        letterSpacing = -0.017857144.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    systemButtonMedium = TextStyle(
        fontSize = rigorSystemSubheadRegularFontSize,
        fontWeight = FontWeight.Medium,
        lineHeight = rigorSystemSubheadRegularLineHeight,
        letterSpacing = 0.0.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    ),
    systemSubheadRegular = TextStyle(
        fontSize = rigorSystemHeadlineRegularFontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = rigorSystemHeadlineRegularLineHeight,
        letterSpacing = -0.020833334.em,
        fontFamily = EffectProvider.defaultEffect(),
        lineBreak = LineBreak.Paragraph
    )
)
