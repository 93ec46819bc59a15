/*
 * Renders text in which every occurrence of a search string gets its own text color and a marker
 * shape painted behind it. Each match is wrapped in a "wave" annotation; after layout,
 * onTextLayout turns those annotations into rectangles and stores a draw lambda in remembered
 * state, which drawBehind runs behind the text.
 */
package app.designsystem.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import kk.createMarkerPath
import kk.getStringDrawRactHorizontal

@Composable
fun TextWithMarkerBackgroundHighlights(
    modifier: Modifier = Modifier,
    text: String,
    highlight: String,
    markerStyle: MarkerBackgroundHighlightsStyle = MarkerBackgroundHighlightsStyle.defaults(),
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
) {
    val annotatedText = buildAnnotatedString {
        // An empty highlight takes this branch too, since indexOf with an empty string would match
        // at startIndex every time and never end the loop.
        if (highlight.isEmpty() || !text.contains(highlight)) {
            append(text)
        } else {
            var startIndex = 0
            // Scans for non-overlapping matches: text "a b a" with highlight "a" appends "",
            // marked "a", " b ", marked "a", then the empty tail.
            while (startIndex != -1) {
                val highlightIndex = text.indexOf(highlight, startIndex)
                if (highlightIndex != -1) {
                    append(text.substring(startIndex, highlightIndex))

                    // onTextLayout looks annotations up by this tag, so both places must use the
                    // same string.
                    withAnnotation(tag = "wave", annotation = "Wave") {
                        // Matched text takes the inner marker style's text color; the rest uses
                        // the outer style's textColor given to Text.
                        withStyle(SpanStyle(color = markerStyle.markerStyle.textColor)) {
                            append(
                                text.substring(
                                    highlightIndex,
                                    highlightIndex + highlight.length
                                )
                            )
                        }
                    }
                    startIndex = highlightIndex + highlight.length
                } else {
                    // Setting -1 ends the loop once the remaining tail is appended.
                    append(text.substring(startIndex, text.length))
                    startIndex = -1
                }
            }
        }
    }

    // Replaced once the text is laid out and the highlighted areas are known
    val drawBehindLambda = remember { mutableStateOf<(DrawScope.() -> Unit)>({}) }

    Text(
        text = annotatedText,
        modifier = modifier.drawBehind {
            // The lambda is read from state at draw time, so replacing it in onTextLayout redraws
            // the background; before the first layout it is empty and draws nothing.
            drawBehindLambda.value.invoke(this)
        },
        color = markerStyle.textColor,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = { layoutResult ->
            val wavePositions = annotatedText.getStringAnnotations(tag = "wave", start = 0, end = annotatedText.length)
                .flatMap { range ->
                    layoutResult.getStringDrawRactHorizontal(range.start, range.end)
                }

            drawBehindLambda.value = {
                if (wavePositions.isNotEmpty()) {
                    // Clipping uses the rectangle as given, but the path is built from it shrunk
                    // by the insets: left 10 and right 100 with insets 2 and 3 give a path box
                    // from 12 to 97.
                    wavePositions.forEach { rect ->
                        clipRect(rect.left, rect.top, rect.right, rect.bottom) {
                            val insets = markerStyle.markerStyle.insets
                            drawPath(
                                path = createMarkerPath(
                                    rect.copy(
                                        left = rect.left + insets.left,
                                        top = rect.top + insets.top,
                                        right = rect.right - insets.right,
                                        bottom = rect.bottom - insets.bottom
                                    ),
                                    markerStyle.markerStyle
                                ),
                                color = markerStyle.markerStyle.color,
                                style = Fill
                            )
                        }
                    }
                }
            }
        },
        style = markerStyle.textStyle,
    )
}
