/*
 * Pairs a headline with an optional substring to emphasise and a style. hasHighlight is true only
 * for a non-empty substring found in the headline with a style other than None.
 */
package app.designsystem.components

import app.subscription.HighlightStyle

data class ArticleHeadlineModel(
    val headline: String,
    val highlight: String?,
    val highlightStyle: HighlightStyle,
) {
    val hasHighlight = !highlight.isNullOrEmpty() && headline.contains(highlight) && highlightStyle != HighlightStyle.None
}
