/*
 * Renders a string with every non-overlapping, case-sensitive occurrence of a substring colored by
 * the highlight color. Everything else uses the base color and text style.
 */
package app.designsystem.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle

@Composable
fun highlightText(
    modifier: Modifier = Modifier,
    text: String,
    highlight: String,
    style: TextColorHighlightStyle = TextColorHighlightStyle.defaults(),
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
) {
    val annotatedString: AnnotatedString = buildAnnotatedString {
        var startIndex = 0
        // An empty highlight would make indexOf keep returning startIndex, so the loop would never
        // advance. Text without a match is appended unchanged.
        if (highlight.isEmpty() || !text.contains(highlight)) {
            append(text)
        } else {

            // Example: for text "abcab" with highlight "ab", matches are found at 0 and 3. The
            // result is an empty plain piece, a colored "ab", a plain "c", a colored "ab", then an
            // empty tail.
            while (startIndex != -1) {
                val toIndex = text.indexOf(highlight, startIndex)
                if (toIndex != -1) {
                    val subText = text.substring(startIndex = startIndex, endIndex = toIndex)
                    append(subText)

                    withStyle(
                        style = SpanStyle(
                            color = style.highlightTextColor,
                        ),
                    ) { // Set the color
                        append(
                            text = text.substring(
                                startIndex = toIndex,
                                endIndex = toIndex + highlight.length,
                            ),
                        )
                    }

                    // Resuming past the whole match keeps matches from overlapping. For "aaa" with
                    // highlight "aa", only the first two characters are colored.
                    startIndex = toIndex + highlight.length
                } else {
                    // Appends the unmatched tail, which may be empty, and ends the loop.
                    append(text.substring(startIndex, endIndex = text.length))
                    startIndex = -1
                }
            }
        }
    }

    // The span color overrides color for highlighted ranges. color overrides any color set in
    // textStyle for the rest.
    Text(
        modifier = modifier,
        text = annotatedString,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        style = style.textStyle,
        color = style.textColor,
    )
}
