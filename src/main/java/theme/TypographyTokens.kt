package theme

import d3.g0_2
import app.theme2.Typography
import k3.f_2
import z2.d3_2

// Compact
val compactTextStyles = Typography(
    bodyBold = d3_2(
        fontSize = ParamTables.firstTable.bodyBold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.bodyBold.letterSpacing,
        lineHeight = ParamTables.firstTable.bodyBold.lineHeight,
        lineBreak = f_2.b()
    ),
    bodyRegular = d3_2(
        fontSize = ParamTables.firstTable.bodyRegular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.bodyRegular.letterSpacing,
        lineHeight = ParamTables.firstTable.bodyRegular.lineHeight,
        lineBreak = f_2.b()
    ),
    calloutBold = d3_2(
        fontSize = ParamTables.firstTable.calloutBold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.calloutBold.letterSpacing,
        lineHeight = ParamTables.firstTable.calloutBold.lineHeight,
        lineBreak = f_2.b()
    ),
    calloutRegular = d3_2(
        fontSize = ParamTables.firstTable.calloutRegular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.calloutRegular.letterSpacing,
        lineHeight = ParamTables.firstTable.calloutRegular.lineHeight,
        lineBreak = f_2.b()
    ),
    caption1Bold = d3_2(
        fontSize = ParamTables.firstTable.caption1Bold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.caption1Bold.letterSpacing,
        lineHeight = ParamTables.firstTable.caption1Bold.lineHeight,
        lineBreak = f_2.b()
    ),
    caption1Medium = d3_2(
        fontSize = ParamTables.firstTable.caption1Medium.fontSize,
        fontWeight = g0_2.e(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.caption1Medium.letterSpacing,
        lineHeight = ParamTables.firstTable.caption1Medium.lineHeight,
        lineBreak = f_2.b()
    ),
    caption1Regular = d3_2(
        fontSize = ParamTables.firstTable.caption1Regular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.caption1Regular.letterSpacing,
        lineHeight = ParamTables.firstTable.caption1Regular.lineHeight,
        lineBreak = f_2.b()
    ),
    caption1SemiBold = d3_2(
        fontSize = ParamTables.firstTable.caption1SemiBold.fontSize,
        fontWeight = g0_2.g(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.caption1SemiBold.letterSpacing,
        lineHeight = ParamTables.firstTable.caption1SemiBold.lineHeight,
        lineBreak = f_2.b()
    ),
    caption2Bold = d3_2(
        fontSize = ParamTables.firstTable.caption2Bold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.caption2Bold.letterSpacing,
        lineHeight = ParamTables.firstTable.caption2Bold.lineHeight,
        lineBreak = f_2.b()
    ),
    caption2Medium = d3_2(
        fontSize = ParamTables.firstTable.caption2Medium.fontSize,
        fontWeight = g0_2.e(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.caption2Medium.letterSpacing,
        lineHeight = ParamTables.firstTable.caption2Medium.lineHeight,
        lineBreak = f_2.b()
    ),
    caption2Regular = d3_2(
        fontSize = ParamTables.firstTable.caption2Regular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.caption2Regular.letterSpacing,
        lineHeight = ParamTables.firstTable.caption2Regular.lineHeight,
        lineBreak = f_2.b()
    ),
    footnoteBold = d3_2(
        fontSize = ParamTables.firstTable.footnoteBold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.footnoteBold.letterSpacing,
        lineHeight = ParamTables.firstTable.footnoteBold.lineHeight,
        lineBreak = f_2.b()
    ),
    footnoteExtraBold = d3_2(
        fontSize = ParamTables.firstTable.footnoteExtraBold.fontSize,
        fontWeight = g0_2.c(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.footnoteExtraBold.letterSpacing,
        lineHeight = ParamTables.firstTable.footnoteExtraBold.lineHeight,
        lineBreak = f_2.b()
    ),
    footnoteRegular = d3_2(
        fontSize = ParamTables.firstTable.footnoteRegular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.footnoteRegular.letterSpacing,
        lineHeight = ParamTables.firstTable.footnoteRegular.lineHeight,
        lineBreak = f_2.b()
    ),
    headlineBold = d3_2(
        fontSize = ParamTables.firstTable.headlineBold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansCondensedFamily,
        letterSpacing = ParamTables.firstTable.headlineBold.letterSpacing,
        lineHeight = ParamTables.firstTable.headlineBold.lineHeight,
        lineBreak = f_2.b()
    ),
    headlineExtraBold = d3_2(
        fontSize = ParamTables.firstTable.headlineExtraBold.fontSize,
        fontWeight = g0_2.c(),
        fontFamily = AppFontFamilies.openSansCondensedFamily,
        letterSpacing = ParamTables.firstTable.headlineExtraBold.letterSpacing,
        lineHeight = ParamTables.firstTable.headlineExtraBold.lineHeight,
        lineBreak = f_2.b()
    ),
    largeTitleBold = d3_2(
        fontSize = ParamTables.firstTable.largeTitleBold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.ubuntuFamily,
        letterSpacing = ParamTables.firstTable.largeTitleBold.letterSpacing,
        lineHeight = ParamTables.firstTable.largeTitleBold.lineHeight,
        lineBreak = f_2.b()
    ),
    largeTitleExtraBold = d3_2(
        fontSize = ParamTables.firstTable.largeTitleExtraBold.fontSize,
        fontWeight = g0_2.c(),
        fontFamily = AppFontFamilies.openSansCondensedFamily,
        letterSpacing = ParamTables.firstTable.largeTitleExtraBold.letterSpacing,
        lineHeight = ParamTables.firstTable.largeTitleExtraBold.lineHeight,
        lineBreak = f_2.b()
    ),
    subheadBold = d3_2(
        fontSize = ParamTables.firstTable.subheadBold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.subheadBold.letterSpacing,
        lineHeight = ParamTables.firstTable.subheadBold.lineHeight,
        lineBreak = f_2.b()
    ),
    subheadRegular = d3_2(
        fontSize = ParamTables.firstTable.subheadRegular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.subheadRegular.letterSpacing,
        lineHeight = ParamTables.firstTable.subheadRegular.lineHeight,
        lineBreak = f_2.b()
    ),
    title1Regular = d3_2(
        fontSize = ParamTables.firstTable.title1Regular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.title1Regular.letterSpacing,
        lineHeight = ParamTables.firstTable.title1Regular.lineHeight,
        lineBreak = f_2.b()
    ),
    title1SemiBold = d3_2(
        fontSize = ParamTables.firstTable.title1SemiBold.fontSize,
        fontWeight = g0_2.g(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.title1SemiBold.letterSpacing,
        lineHeight = ParamTables.firstTable.title1SemiBold.lineHeight,
        lineBreak = f_2.b()
    ),
    title2Bold = d3_2(
        fontSize = ParamTables.firstTable.title2Bold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.title2Bold.letterSpacing,
        lineHeight = ParamTables.firstTable.title2Bold.lineHeight,
        lineBreak = f_2.b()
    ),
    title2ExtraBold = d3_2(
        fontSize = ParamTables.firstTable.title2ExtraBold.fontSize,
        fontWeight = g0_2.c(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.title2ExtraBold.letterSpacing,
        lineHeight = ParamTables.firstTable.title2ExtraBold.lineHeight,
        lineBreak = f_2.b()
    ),
    title2Medium = d3_2(
        fontSize = ParamTables.firstTable.title2Medium.fontSize,
        fontWeight = g0_2.e(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.title2Medium.letterSpacing,
        lineHeight = ParamTables.firstTable.title2Medium.lineHeight,
        lineBreak = f_2.b()
    ),
    title2Regular = d3_2(
        fontSize = ParamTables.firstTable.title2Regular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.title2Regular.letterSpacing,
        lineHeight = ParamTables.firstTable.title2Regular.lineHeight,
        lineBreak = f_2.b()
    ),
    title3Bold = d3_2(
        fontSize = ParamTables.firstTable.title3Bold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.title3Bold.letterSpacing,
        lineHeight = ParamTables.firstTable.title3Bold.lineHeight,
        lineBreak = f_2.b()
    ),
    title3ExtraBold = d3_2(
        fontSize = ParamTables.firstTable.title3ExtraBold.fontSize,
        fontWeight = g0_2.c(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.title3ExtraBold.letterSpacing,
        lineHeight = ParamTables.firstTable.title3ExtraBold.lineHeight,
        lineBreak = f_2.b()
    ),
    title3Medium = d3_2(
        fontSize = ParamTables.firstTable.title3Medium.fontSize,
        fontWeight = g0_2.e(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.title3Medium.letterSpacing,
        lineHeight = ParamTables.firstTable.title3Medium.lineHeight,
        lineBreak = f_2.b()
    ),
    title3Regular = d3_2(
        fontSize = ParamTables.firstTable.title3Regular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.title3Regular.letterSpacing,
        lineHeight = ParamTables.firstTable.title3Regular.lineHeight,
        lineBreak = f_2.b()
    ),
    title3SemiBold = d3_2(
        fontSize = ParamTables.firstTable.title3SemiBold.fontSize,
        fontWeight = g0_2.g(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.title3SemiBold.letterSpacing,
        lineHeight = ParamTables.firstTable.title3SemiBold.lineHeight,
        lineBreak = f_2.b()
    ),
    title4ExtraBold = d3_2(
        fontSize = ParamTables.firstTable.title4ExtraBold.fontSize,
        fontWeight = g0_2.c(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.firstTable.title4ExtraBold.letterSpacing,
        lineHeight = ParamTables.firstTable.title4ExtraBold.lineHeight,
        lineBreak = f_2.b()
    ),
    systemBodyRegular = d3_2(
        fontSize = ParamTables.firstTable.systemBodyRegular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.sansSerifFamily,
        letterSpacing = ParamTables.firstTable.systemBodyRegular.letterSpacing,
        lineHeight = ParamTables.firstTable.systemBodyRegular.lineHeight,
        lineBreak = f_2.b()
    ),
    systemButtonMedium = d3_2(
        fontSize = ParamTables.firstTable.systemButtonMedium.fontSize,
        fontWeight = g0_2.e(),
        fontFamily = AppFontFamilies.sansSerifFamily,
        letterSpacing = ParamTables.firstTable.systemButtonMedium.letterSpacing,
        lineHeight = ParamTables.firstTable.systemButtonMedium.lineHeight,
        lineBreak = f_2.b()
    ),
    systemSubheadRegular = d3_2(
        fontSize = ParamTables.firstTable.systemSubheadRegular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.sansSerifFamily,
        letterSpacing = ParamTables.firstTable.systemSubheadRegular.letterSpacing,
        lineHeight = ParamTables.firstTable.systemSubheadRegular.lineHeight,
        lineBreak = f_2.b()
    )
)

// Expanded
val expandedTextStyles = Typography(
    bodyBold = d3_2(
        fontSize = ParamTables.secondTable.bodyBold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.bodyBold.letterSpacing,
        lineHeight = ParamTables.secondTable.bodyBold.lineHeight,
        lineBreak = f_2.b()
    ),
    bodyRegular = d3_2(
        fontSize = ParamTables.secondTable.bodyRegular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.bodyRegular.letterSpacing,
        lineHeight = ParamTables.secondTable.bodyRegular.lineHeight,
        lineBreak = f_2.b()
    ),
    calloutBold = d3_2(
        fontSize = ParamTables.secondTable.calloutBold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.calloutBold.letterSpacing,
        lineHeight = ParamTables.secondTable.calloutBold.lineHeight,
        lineBreak = f_2.b()
    ),
    calloutRegular = d3_2(
        fontSize = ParamTables.secondTable.calloutRegular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.calloutRegular.letterSpacing,
        lineHeight = ParamTables.secondTable.calloutRegular.lineHeight,
        lineBreak = f_2.b()
    ),
    caption1Bold = d3_2(
        fontSize = ParamTables.secondTable.caption1Bold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.caption1Bold.letterSpacing,
        lineHeight = ParamTables.secondTable.caption1Bold.lineHeight,
        lineBreak = f_2.b()
    ),
    caption1Medium = d3_2(
        fontSize = ParamTables.secondTable.caption1Medium.fontSize,
        fontWeight = g0_2.e(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.caption1Medium.letterSpacing,
        lineHeight = ParamTables.secondTable.caption1Medium.lineHeight,
        lineBreak = f_2.b()
    ),
    caption1Regular = d3_2(
        fontSize = ParamTables.secondTable.caption1Regular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.caption1Regular.letterSpacing,
        lineHeight = ParamTables.secondTable.caption1Regular.lineHeight,
        lineBreak = f_2.b()
    ),
    caption1SemiBold = d3_2(
        fontSize = ParamTables.secondTable.caption1SemiBold.fontSize,
        fontWeight = g0_2.g(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.caption1SemiBold.letterSpacing,
        lineHeight = ParamTables.secondTable.caption1SemiBold.lineHeight,
        lineBreak = f_2.b()
    ),
    caption2Bold = d3_2(
        fontSize = ParamTables.secondTable.caption2Bold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.caption2Bold.letterSpacing,
        lineHeight = ParamTables.secondTable.caption2Bold.lineHeight,
        lineBreak = f_2.b()
    ),
    caption2Medium = d3_2(
        fontSize = ParamTables.secondTable.caption2Medium.fontSize,
        fontWeight = g0_2.e(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.caption2Medium.letterSpacing,
        lineHeight = ParamTables.secondTable.caption2Medium.lineHeight,
        lineBreak = f_2.b()
    ),
    caption2Regular = d3_2(
        fontSize = ParamTables.secondTable.caption2Regular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.caption2Regular.letterSpacing,
        lineHeight = ParamTables.secondTable.caption2Regular.lineHeight,
        lineBreak = f_2.b()
    ),
    footnoteBold = d3_2(
        fontSize = ParamTables.secondTable.footnoteBold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.footnoteBold.letterSpacing,
        lineHeight = ParamTables.secondTable.footnoteBold.lineHeight,
        lineBreak = f_2.b()
    ),
    footnoteExtraBold = d3_2(
        fontSize = ParamTables.secondTable.footnoteExtraBold.fontSize,
        fontWeight = g0_2.c(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.footnoteExtraBold.letterSpacing,
        lineHeight = ParamTables.secondTable.footnoteExtraBold.lineHeight,
        lineBreak = f_2.b()
    ),
    footnoteRegular = d3_2(
        fontSize = ParamTables.secondTable.footnoteRegular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.footnoteRegular.letterSpacing,
        lineHeight = ParamTables.secondTable.footnoteRegular.lineHeight,
        lineBreak = f_2.b()
    ),
    headlineBold = d3_2(
        fontSize = ParamTables.secondTable.headlineBold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansCondensedFamily,
        letterSpacing = ParamTables.secondTable.headlineBold.letterSpacing,
        lineHeight = ParamTables.secondTable.headlineBold.lineHeight,
        lineBreak = f_2.b()
    ),
    headlineExtraBold = d3_2(
        fontSize = ParamTables.secondTable.headlineExtraBold.fontSize,
        fontWeight = g0_2.c(),
        fontFamily = AppFontFamilies.openSansCondensedFamily,
        letterSpacing = ParamTables.secondTable.headlineExtraBold.letterSpacing,
        lineHeight = ParamTables.secondTable.headlineExtraBold.lineHeight,
        lineBreak = f_2.b()
    ),
    largeTitleBold = d3_2(
        fontSize = ParamTables.secondTable.largeTitleBold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.ubuntuFamily,
        letterSpacing = ParamTables.secondTable.largeTitleBold.letterSpacing,
        lineHeight = ParamTables.secondTable.largeTitleBold.lineHeight,
        lineBreak = f_2.b()
    ),
    largeTitleExtraBold = d3_2(
        fontSize = ParamTables.secondTable.largeTitleExtraBold.fontSize,
        fontWeight = g0_2.c(),
        fontFamily = AppFontFamilies.openSansCondensedFamily,
        letterSpacing = ParamTables.secondTable.largeTitleExtraBold.letterSpacing,
        lineHeight = ParamTables.secondTable.largeTitleExtraBold.lineHeight,
        lineBreak = f_2.b()
    ),
    subheadBold = d3_2(
        fontSize = ParamTables.secondTable.subheadBold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.subheadBold.letterSpacing,
        lineHeight = ParamTables.secondTable.subheadBold.lineHeight,
        lineBreak = f_2.b()
    ),
    subheadRegular = d3_2(
        fontSize = ParamTables.secondTable.subheadRegular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.subheadRegular.letterSpacing,
        lineHeight = ParamTables.secondTable.subheadRegular.lineHeight,
        lineBreak = f_2.b()
    ),
    title1Regular = d3_2(
        fontSize = ParamTables.secondTable.title1Regular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.title1Regular.letterSpacing,
        lineHeight = ParamTables.secondTable.title1Regular.lineHeight,
        lineBreak = f_2.b()
    ),
    title1SemiBold = d3_2(
        fontSize = ParamTables.secondTable.title1SemiBold.fontSize,
        fontWeight = g0_2.g(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.title1SemiBold.letterSpacing,
        lineHeight = ParamTables.secondTable.title1SemiBold.lineHeight,
        lineBreak = f_2.b()
    ),
    title2Bold = d3_2(
        fontSize = ParamTables.secondTable.title2Bold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.title2Bold.letterSpacing,
        lineHeight = ParamTables.secondTable.title2Bold.lineHeight,
        lineBreak = f_2.b()
    ),
    title2ExtraBold = d3_2(
        fontSize = ParamTables.secondTable.title2ExtraBold.fontSize,
        fontWeight = g0_2.c(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.title2ExtraBold.letterSpacing,
        lineHeight = ParamTables.secondTable.title2ExtraBold.lineHeight,
        lineBreak = f_2.b()
    ),
    title2Medium = d3_2(
        fontSize = ParamTables.secondTable.title2Medium.fontSize,
        fontWeight = g0_2.e(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.title2Medium.letterSpacing,
        lineHeight = ParamTables.secondTable.title2Medium.lineHeight,
        lineBreak = f_2.b()
    ),
    title2Regular = d3_2(
        fontSize = ParamTables.secondTable.title2Regular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.title2Regular.letterSpacing,
        lineHeight = ParamTables.secondTable.title2Regular.lineHeight,
        lineBreak = f_2.b()
    ),
    title3Bold = d3_2(
        fontSize = ParamTables.secondTable.title3Bold.fontSize,
        fontWeight = g0_2.b(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.title3Bold.letterSpacing,
        lineHeight = ParamTables.secondTable.title3Bold.lineHeight,
        lineBreak = f_2.b()
    ),
    title3ExtraBold = d3_2(
        fontSize = ParamTables.secondTable.title3ExtraBold.fontSize,
        fontWeight = g0_2.c(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.title3ExtraBold.letterSpacing,
        lineHeight = ParamTables.secondTable.title3ExtraBold.lineHeight,
        lineBreak = f_2.b()
    ),
    title3Medium = d3_2(
        fontSize = ParamTables.secondTable.title3Medium.fontSize,
        fontWeight = g0_2.e(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.title3Medium.letterSpacing,
        lineHeight = ParamTables.secondTable.title3Medium.lineHeight,
        lineBreak = f_2.b()
    ),
    title3Regular = d3_2(
        fontSize = ParamTables.secondTable.title3Regular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.title3Regular.letterSpacing,
        lineHeight = ParamTables.secondTable.title3Regular.lineHeight,
        lineBreak = f_2.b()
    ),
    title3SemiBold = d3_2(
        fontSize = ParamTables.secondTable.title3SemiBold.fontSize,
        fontWeight = g0_2.g(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.title3SemiBold.letterSpacing,
        lineHeight = ParamTables.secondTable.title3SemiBold.lineHeight,
        lineBreak = f_2.b()
    ),
    title4ExtraBold = d3_2(
        fontSize = ParamTables.secondTable.title4ExtraBold.fontSize,
        fontWeight = g0_2.c(),
        fontFamily = AppFontFamilies.openSansFamily,
        letterSpacing = ParamTables.secondTable.title4ExtraBold.letterSpacing,
        lineHeight = ParamTables.secondTable.title4ExtraBold.lineHeight,
        lineBreak = f_2.b()
    ),
    systemBodyRegular = d3_2(
        fontSize = ParamTables.secondTable.systemBodyRegular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.sansSerifFamily,
        letterSpacing = ParamTables.secondTable.systemBodyRegular.letterSpacing,
        lineHeight = ParamTables.secondTable.systemBodyRegular.lineHeight,
        lineBreak = f_2.b()
    ),
    systemButtonMedium = d3_2(
        fontSize = ParamTables.secondTable.systemButtonMedium.fontSize,
        fontWeight = g0_2.e(),
        fontFamily = AppFontFamilies.sansSerifFamily,
        letterSpacing = ParamTables.secondTable.systemButtonMedium.letterSpacing,
        lineHeight = ParamTables.secondTable.systemButtonMedium.lineHeight,
        lineBreak = f_2.b()
    ),
    systemSubheadRegular = d3_2(
        fontSize = ParamTables.secondTable.systemSubheadRegular.fontSize,
        fontWeight = g0_2.f(),
        fontFamily = AppFontFamilies.sansSerifFamily,
        letterSpacing = ParamTables.secondTable.systemSubheadRegular.letterSpacing,
        lineHeight = ParamTables.secondTable.systemSubheadRegular.lineHeight,
        lineBreak = f_2.b()
    )
)
