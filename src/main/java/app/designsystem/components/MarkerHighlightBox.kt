package app.designsystem.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.clipRect
import app.designsystem.highlight.createHighlightPath

/**
 * Draws a marker highlight behind its content.
 *
 * @param modifier Modifier that allows for custom styling
 * @param style See [MarkerStyle]
 * @param content Composable drawn on top of the marker highlight.
 */
@Composable
fun markerHighlightBox(
    modifier: Modifier = Modifier,
    style: MarkerStyle = MarkerStyle.defaults(),
    content: @Composable BoxScope.() -> Unit,
) {
    // Remembering the draw lambda by style keeps the same lambda across recompositions until style
    // changes.
    val backgroundModifier =
        Modifier.drawBehind(
            remember(style) {
                { drawMarkerBehind(style) }
            },
        )

    // The caller's modifier comes first, so the marker is drawn within whatever size and padding
    // it sets.
    Box(
        modifier = modifier then backgroundModifier,
    ) {
        content()
    }
}

private fun DrawScope.drawMarkerBehind(style: MarkerStyle) {
    // Covers the whole box; its size comes from the draw scope at draw time.
    val rect =
        Rect(
            left = 0f,
            top = 0f,
            right = size.width,
            bottom = size.height,
        )

    // Keeps the highlight path within the bounds of the box.
    clipRect {
        // Filled, so the path outline is painted solid in the marker color beneath the content.
        drawPath(
            path = createHighlightPath(rect, style),
            color = style.color,
            style = Fill,
        )
    }
}
