/*
 * Draws the connector lines that link a reply to its parent comment, and builds a diagonal striped
 * brush. drawReplayLink adds a cached draw step. That step runs replayLinkCache, which calls
 * drawReplayLinkContent on each draw. The row's own content is drawn first and the lines go on
 * top, so the lines are never covered by the content. createStripeBrush stands apart: it turns a
 * stripe width and a ratio into a repeating two-colour gradient.
 */
package articlecomments.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import uiutils.dpToPx

/**
 * Width of one reply-level column in the link drawing. The stripeWidth parameter of
 * createStripeBrush shadows it, so it is used only by drawReplayLinkContent.
 */
private val stripeWidth = 48.dp

@Composable
internal fun createStripeBrush(
    stripeColor: Color,
    backgroundColor: Color,
    stripeWidth: Dp,
    stripeRatio: Float,
): Brush {
    val stripeWidthPx = dpToPx(stripeWidth)
    // The gap is the stripe width divided by the ratio, so a ratio of 2 with a 48 px stripe gives
    // a 24 px gap and a 72 px period.
    val gapWidth = stripeWidthPx / stripeRatio
    val requiredWidth = stripeWidthPx + gapWidth
    // Two stops at the same offset make a hard edge, not a blend. With the numbers above, the edge
    // sits at 48/72, about 0.67 of each period.
    val line = stripeWidthPx / requiredWidth

    val colorStops = arrayOf(
        line to stripeColor,
        line to backgroundColor,
    )

    // The gradient runs from the origin to (requiredWidth, requiredWidth), so the stripes lie at
    // 45 degrees. Repeated tiling keeps them going across any size of area.
    return Brush.linearGradient(
        colorStops = *colorStops,
        start = Offset(0f, 0f),
        end = Offset(requiredWidth, requiredWidth),
        tileMode = TileMode.Repeated
    )
}

/**
 * The lines are drawn with the row's real size at draw time, so they follow the row's height
 * without any layout pass.
 */
internal fun Modifier.drawReplayLink(
    linkColor: Color,
    isLastItem: Boolean,
    inset: Float,
    level: Int,
    showPrevLevelLink: Boolean
) = then(
    Modifier.drawWithCache {
        replayLinkCache(inset, level, showPrevLevelLink, linkColor, isLastItem)
    }
)

private fun CacheDrawScope.replayLinkCache(
    inset: Float,
    level: Int,
    showPrevLevelLink: Boolean,
    linkColor: Color,
    isLastItem: Boolean
) = onDrawWithContent {
    drawReplayLinkContent(inset, level, showPrevLevelLink, linkColor, isLastItem)
}

private fun ContentDrawScope.drawReplayLinkContent(
    inset: Float,
    level: Int,
    showPrevLevelLink: Boolean,
    linkColor: Color,
    isLastItem: Boolean
) {
    drawContent()

    // A zero or negative inset turns the whole overlay off. Otherwise its value plays no part in
    // the geometry.
    if (inset > 0f) {
        val levelRaw = stripeWidth.toPx()
        val indentFixed = levelRaw / 2
        // Each level moves the line one column to the right, with the line centred in its column.
        // At a density of 1 and level 3, this gives 2 × 48 + 24 = 120 px.
        val indentReplayLine = (level - 1) * levelRaw + indentFixed
        // The line starts 8 dp above the row, so it reaches up into the space above and appears to
        // continue without a break.
        val replayLineTop = -8.dp.toPx()
        val arcSize = levelRaw / 4
        val center = size.height / 2
        val strokeWidth = 1.dp.toPx()
        // At level 2, the vertical line of the level-1 column can also run through the full height
        // of this row.
        if (level == 2 && showPrevLevelLink) {
            drawLine(
                color = linkColor,
                start = Offset(indentFixed, replayLineTop),
                end = Offset(indentFixed, size.height),
                strokeWidth = strokeWidth
            )
        }
        // Under the last reply, the vertical line stops where the curve begins, so the thread ends
        // in the elbow. Otherwise the line runs on to the row's bottom.
        val endReplayLine =
            if (isLastItem) {
                center - (arcSize / 2)
            } else {
                size.height
            }
        drawLine(
            color = linkColor,
            start = Offset(indentReplayLine, replayLineTop),
            end = Offset(indentReplayLine, endReplayLine),
            strokeWidth = strokeWidth
        )
        // The arc starts at the left edge of an arcSize box and sweeps a quarter turn
        // anticlockwise to the box's bottom. With arcSize 12, it joins (x, centre − 6) to (x + 6,
        // centre), where the horizontal line starts.
        drawArc(
            color = linkColor,
            startAngle = -180f,
            sweepAngle = -90f,
            useCenter = false,
            topLeft = Offset(indentReplayLine, center - arcSize),
            size = Size(arcSize, arcSize),
            style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
        )
        drawLine(
            color = linkColor,
            start = Offset(indentReplayLine + arcSize / 2, center),
            end = Offset(indentReplayLine + 2 * arcSize, center),
            strokeWidth = strokeWidth
        )
    }
}
