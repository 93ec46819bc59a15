/*
 * Holds the font size and line height, as sp TextUnit values, that the Typography styles read by
 * name for each text role. Roles that differ only in weight share identical numbers, so changing
 * one pair here changes every style that points at it. All values are fixed top-level constants,
 * with no scaling logic.
 */
package app.palette

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

// ========================= RIGOR =========================

val rigorBodyBoldFontSize: TextUnit = 17.sp
/**
 * A 24sp line over a 17sp font gives a line-height-to-size ratio of about 1.41. The regular body
 * style below repeats both numbers.
 */
val rigorBodyBoldLineHeight: TextUnit = 24.sp
private val rigorBodyBoldLetterSpacing: TextUnit = 12.sp

val rigorBodyRegularFontSize: TextUnit = 17.sp
val rigorBodyRegularLineHeight: TextUnit = 24.sp
private val rigorBodyRegularLetterSpacing: TextUnit = 12.sp

/**
 * Callout sits at 14sp with only 3sp of extra line height, tighter than body.
 */
val rigorCalloutBoldFontSize: TextUnit = 14.sp
val rigorCalloutBoldLineHeight: TextUnit = 17.sp
private val rigorCalloutBoldLetterSpacing: TextUnit = 0.sp

val rigorCalloutRegularFontSize: TextUnit = 14.sp
val rigorCalloutRegularLineHeight: TextUnit = 17.sp
private val rigorCalloutRegularLetterSpacing: TextUnit = 0.sp

/**
 * The four Caption1 weights share 13/17sp, so the weights differ only by FontWeight in Typography.
 */
val rigorCaption1BoldFontSize: TextUnit = 13.sp
val rigorCaption1BoldLineHeight: TextUnit = 17.sp
private val rigorCaption1BoldLetterSpacing: TextUnit = 0.sp

val rigorCaption1MediumFontSize: TextUnit = 13.sp
val rigorCaption1MediumLineHeight: TextUnit = 17.sp
private val rigorCaption1MediumLetterSpacing: TextUnit = 0.sp

val rigorCaption1RegularFontSize: TextUnit = 13.sp
val rigorCaption1RegularLineHeight: TextUnit = 17.sp
private val rigorCaption1RegularLetterSpacing: TextUnit = 0.sp

val rigorCaption1SemiBoldFontSize: TextUnit = 13.sp
val rigorCaption1SemiBoldLineHeight: TextUnit = 17.sp
private val rigorCaption1SemiBoldLetterSpacing: TextUnit = 0.sp

/**
 * Caption2 is larger than Caption1 (15sp against 13sp) yet keeps the same 17sp line height, which
 * leaves just 2sp of extra line space.
 */
val rigorCaption2BoldFontSize: TextUnit = 15.sp
val rigorCaption2BoldLineHeight: TextUnit = 17.sp
private val rigorCaption2BoldLetterSpacing: TextUnit = 0.sp

val rigorCaption2MediumFontSize: TextUnit = 15.sp
val rigorCaption2MediumLineHeight: TextUnit = 17.sp
private val rigorCaption2MediumLetterSpacing: TextUnit = 0.sp

val rigorCaption2RegularFontSize: TextUnit = 15.sp
val rigorCaption2RegularLineHeight: TextUnit = 17.sp
private val rigorCaption2RegularLetterSpacing: TextUnit = 0.sp

/**
 * Footnote is the smallest size here, 11sp with a 15sp line. The em spacing in Typography turns
 * this into about -0.1sp.
 */
val rigorFootnoteBoldFontSize: TextUnit = 11.sp
val rigorFootnoteBoldLineHeight: TextUnit = 15.sp
private val rigorFootnoteBoldLetterSpacing: TextUnit = 0.sp

val rigorFootnoteExtraBoldFontSize: TextUnit = 11.sp
val rigorFootnoteExtraBoldLineHeight: TextUnit = 15.sp
private val rigorFootnoteExtraBoldLetterSpacing: TextUnit = 0.sp

val rigorFootnoteRegularFontSize: TextUnit = 11.sp
val rigorFootnoteRegularLineHeight: TextUnit = 15.sp
private val rigorFootnoteRegularLetterSpacing: TextUnit = 0.sp

/**
 * The headline line is 33sp over a 24sp font. Typography centers the glyphs in it and keeps the
 * extra space on the first and last lines.
 */
val rigorHeadlineBoldFontSize: TextUnit = 24.sp
val rigorHeadlineBoldLineHeight: TextUnit = 33.sp
private val rigorHeadlineBoldLetterSpacing: TextUnit = 0.sp

val rigorHeadlineExtraBoldFontSize: TextUnit = 24.sp
val rigorHeadlineExtraBoldLineHeight: TextUnit = 33.sp
private val rigorHeadlineExtraBoldLetterSpacing: TextUnit = 0.sp

/**
 * The large title line is only 2sp taller than its 32sp font, the tightest ratio here at about
 * 1.06.
 */
val rigorLargeTitleExtraBoldFontSize: TextUnit = 32.sp
val rigorLargeTitleExtraBoldLineHeight: TextUnit = 34.sp
private val rigorLargeTitleExtraBoldLetterSpacing: TextUnit = 0.sp

val rigorSubheadBoldFontSize: TextUnit = 15.sp
val rigorSubheadBoldLineHeight: TextUnit = 22.sp
private val rigorSubheadBoldLetterSpacing: TextUnit = 0.sp

val rigorSubheadRegularFontSize: TextUnit = 15.sp
val rigorSubheadRegularLineHeight: TextUnit = 22.sp
private val rigorSubheadRegularLetterSpacing: TextUnit = 0.sp

/**
 * Title1 is smaller than Title2 and Title3 (14sp against 17sp), so the number does not order the
 * sizes.
 */
val rigorTitle1RegularFontSize: TextUnit = 14.sp
val rigorTitle1RegularLineHeight: TextUnit = 18.sp
private val rigorTitle1RegularLetterSpacing: TextUnit = 0.sp

val rigorTitle1SemiBoldFontSize: TextUnit = 14.sp
val rigorTitle1SemiBoldLineHeight: TextUnit = 18.sp
private val rigorTitle1SemiBoldLetterSpacing: TextUnit = 0.sp

/**
 * Title2 and Title3 share the 17sp size and differ only in line height, 23sp against 24sp.
 */
val rigorTitle2BoldFontSize: TextUnit = 17.sp
val rigorTitle2BoldLineHeight: TextUnit = 23.sp
private val rigorTitle2BoldLetterSpacing: TextUnit = 0.sp

val rigorTitle2ExtraBoldFontSize: TextUnit = 17.sp
val rigorTitle2ExtraBoldLineHeight: TextUnit = 23.sp
private val rigorTitle2ExtraBoldLetterSpacing: TextUnit = 0.sp

val rigorTitle2MediumFontSize: TextUnit = 17.sp
val rigorTitle2MediumLineHeight: TextUnit = 23.sp
private val rigorTitle2MediumLetterSpacing: TextUnit = 0.sp

val rigorTitle2RegularFontSize: TextUnit = 17.sp
val rigorTitle2RegularLineHeight: TextUnit = 23.sp
private val rigorTitle2RegularLetterSpacing: TextUnit = 0.sp

val rigorTitle3BoldFontSize: TextUnit = 17.sp
val rigorTitle3BoldLineHeight: TextUnit = 24.sp
private val rigorTitle3BoldLetterSpacing: TextUnit = 0.sp

val rigorTitle3ExtraBoldFontSize: TextUnit = 17.sp
val rigorTitle3ExtraBoldLineHeight: TextUnit = 24.sp
private val rigorTitle3ExtraBoldLetterSpacing: TextUnit = 0.sp

val rigorTitle3MediumFontSize: TextUnit = 17.sp
val rigorTitle3MediumLineHeight: TextUnit = 24.sp
private val rigorTitle3MediumLetterSpacing: TextUnit = 0.sp

val rigorTitle3RegularFontSize: TextUnit = 17.sp
val rigorTitle3RegularLineHeight: TextUnit = 24.sp
private val rigorTitle3RegularLetterSpacing: TextUnit = 0.sp

val rigorTitle3SemiBoldFontSize: TextUnit = 17.sp
val rigorTitle3SemiBoldLineHeight: TextUnit = 24.sp
private val rigorTitle3SemiBoldLetterSpacing: TextUnit = 0.sp

/**
 * Title4 pairs 22sp with a 33sp line, a ratio of 1.5.
 */
val rigorTitle4ExtraBoldFontSize: TextUnit = 22.sp
val rigorTitle4ExtraBoldLineHeight: TextUnit = 33.sp
private val rigorTitle4ExtraBoldLetterSpacing: TextUnit = 0.sp

val rigorSystemBodyRegularFontSize: TextUnit = 14.sp
val rigorSystemBodyRegularLineHeight: TextUnit = 20.sp
private val rigorSystemBodyRegularLetterSpacing: TextUnit = 0.sp

/**
 * These SystemSubheadRegular values feed the systemButtonMedium style.
 */
val rigorSystemSubheadRegularFontSize: TextUnit = 14.sp
val rigorSystemSubheadRegularLineHeight: TextUnit = 16.sp
private val rigorSystemSubheadRegularLetterSpacing: TextUnit = 0.sp

/**
 * These SystemHeadlineRegular values feed the systemSubheadRegular style. At 12sp, its
 * -0.020833334em spacing comes to -0.25sp.
 */
val rigorSystemHeadlineRegularFontSize: TextUnit = 12.sp
val rigorSystemHeadlineRegularLineHeight: TextUnit = 20.sp
private val rigorSystemHeadlineRegularLetterSpacing: TextUnit = 0.sp
