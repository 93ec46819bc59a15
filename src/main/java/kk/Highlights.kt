package kk

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.TextLayoutResult
import app.designsystem.components.MarkerStyle
import app.theme2.LayerScheme
import com.jaltevio.domain.model.ArticleStyle
import theme.AppTheme

/**
 * The marker shape drawn behind highlighted text: the rect with its top and bottom edges drawn as
 * waves of the style's wavelength and amplitude (in pixels), kept inside the rect.
 */
fun createMarkerPath(rect: Rect, style: MarkerStyle): Path {
    val path = Path()
    val amplitude = style.waveAmplitude
    val halfWave = (style.waveLength / 2f).coerceAtLeast(1f)
    val top = rect.top + amplitude
    val bottom = rect.bottom - amplitude
    path.moveTo(rect.left, top)
    var x = rect.left
    var up = true
    while (x < rect.right) {
        val next = minOf(x + halfWave, rect.right)
        path.quadraticTo((x + next) / 2f, if (up) top - amplitude else top + amplitude, next, top)
        x = next
        up = !up
    }
    path.lineTo(rect.right, bottom)
    while (x > rect.left) {
        val next = maxOf(x - halfWave, rect.left)
        path.quadraticTo((x + next) / 2f, if (up) bottom - amplitude else bottom + amplitude, next, bottom)
        x = next
        up = !up
    }
    path.close()
    return path
}

/**
 * The rects the characters [start] until [end] take, one per line they are laid out on, from the
 * first character's left edge to the last one's right edge of each line.
 */
fun TextLayoutResult.getStringDrawRactHorizontal(start: Int, end: Int): List<Rect> {
    if (start >= end) return emptyList()
    val rects = mutableListOf<Rect>()
    val firstLine = getLineForOffset(start)
    val lastLine = getLineForOffset(end - 1)
    for (line in firstLine..lastLine) {
        val lineStart = maxOf(start, getLineStart(line))
        val lineEnd = minOf(end, getLineEnd(line, visibleEnd = true))
        if (lineStart >= lineEnd) continue
        val left = getBoundingBox(lineStart).left
        val right = getBoundingBox(lineEnd - 1).right
        rects += Rect(minOf(left, right), getLineTop(line), maxOf(left, right), getLineBottom(line))
    }
    return rects
}

/** The layer a headline's coloured highlight takes in this section style. */
@Composable
fun ArticleStyle.textHighlightColorScheme(): LayerScheme = sectionLayer(this)

/** The layer a headline's marker highlight takes in this section style. */
@Composable
fun ArticleStyle.textHighlightBackgroundColorScheme(): LayerScheme = sectionLayer(this)

@Composable
private fun sectionLayer(style: ArticleStyle): LayerScheme = with(AppTheme.colors) {
    when (style) {
        ArticleStyle.None -> highlightLayer
        ArticleStyle.TopicalOne -> topicalOneLayer
        ArticleStyle.TopicalTwo -> topicalTwoLayer
        ArticleStyle.TopicalThree -> topicalThreeLayer
        ArticleStyle.TopicalFour -> topicalFourLayer
        ArticleStyle.TopicalFive -> topicalFiveLayer
    }
}
