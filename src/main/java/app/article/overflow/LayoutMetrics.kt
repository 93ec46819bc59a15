/*
 * Supplies the pixel sizes, typefaces and letter spacing that ArticleOverflowSplitter measures
 * text and image blocks with; a null typeface leaves the paint's default.
 */
package app.article.overflow

import android.graphics.Typeface

interface LayoutMetrics {
    val viewMargin: Int
    val viewMarginLarge: Int
    val paragraphVerticalMargin: Int
    val contentWidth: Int
    val contentMarginLeft: Int
    val bodyLineHeight: Int
    val bodySize: Float
    val bodyTypeface: Typeface?
    val bodyLetterSpacing: Float
    val calloutSize: Float
    val calloutRegularTypeface: Typeface?
    val calloutItalicTypeface: Typeface?
    val calloutParagraphSpacing: Int
}
