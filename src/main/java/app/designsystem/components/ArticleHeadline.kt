/*
 * Draws a headline either as plain Text or with one substring highlighted, and picks the path from
 * the model's highlight style. The plainText flag starts true, and each highlight branch clears it
 * after drawing. The plain Text at the end therefore runs only when no highlighted version was
 * emitted. Colour, text style, overflow and line limits from ArticleHeadlineStyle are passed to
 * whichever path runs.
 */
package app.designsystem.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.subscription.HighlightStyle

@Composable
fun articleHeadline(
    modifier: Modifier = Modifier,
    model: ArticleHeadlineModel,
    style: ArticleHeadlineStyle = ArticleHeadlineStyle.defaults(),
) {
    var plainText = true
    // hasHighlight already requires a non-empty highlight that appears in the headline. The null
    // check also lets highlight be passed on as a non-null String. For example, headline "Rates
    // rise" with highlight "fall" fails the contains test, so the plain Text is drawn.
    if (model.hasHighlight && model.highlight != null) {
        when (model.highlightStyle) {
            HighlightStyle.TextColorHighlight -> {
                highlightText(
                    modifier = modifier,
                    text = model.headline,
                    highlight = model.highlight,
                    style =
                        TextColorHighlightStyle(
                            textStyle = style.textStyle,
                            textColor = style.textColor,
                            highlightTextColor = style.textHighlightColorScheme.highlightColor,
                        ),
                    overflow = style.overflow,
                    maxLines = style.maxLines,
                    minLines = style.minLines,
                )
                plainText = false
            }

            HighlightStyle.WaveBackgroundHighlight -> {
                // Colours from the style's marker scheme replace only color and textColor in
                // MarkerStyle.defaults(), and its other fields keep their default values.
                TextWithMarkerBackgroundHighlights(
                    modifier = modifier,
                    text = model.headline,
                    highlight = model.highlight,
                    markerStyle =
                        MarkerBackgroundHighlightsStyle(
                            textColor = style.textColor,
                            textStyle = style.textStyle,
                            markerStyle =
                                MarkerStyle.defaults().copy(
                                    color = style.textMarkerBgHighlightColorScheme.markerColor,
                                    textColor = style.textMarkerBgHighlightColorScheme.textColor,
                                ),
                        ),
                    overflow = style.overflow,
                    maxLines = style.maxLines,
                    minLines = style.minLines,
                )
                plainText = false
            }
            HighlightStyle.None ->
                plainText = true
        }
    }

    // All three paths wrap within the same line limits, so switching styles does not change layout.
    if (plainText) {
        Text(
            text = model.headline,
            modifier = modifier,
            color = style.textColor,
            overflow = style.overflow,
            maxLines = style.maxLines,
            minLines = style.minLines,
            style = style.textStyle,
        )
    }
}
