/*
 * Draws a section title inside a full-width box whose top corners can be rounded.
 * TopRoundCornersBox supplies the shape, background and padding, so other section content can
 * reuse the same frame. When the title is null, only the empty framed box is drawn.
 */
package podcast.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Composable
fun PodcastsListTitleItem(
    modifier: Modifier = Modifier,
    title: String?,
    cornerRadius: Dp = 0.dp,
    padding: Dp? = null,
) {
    TopRoundCornersBox(
        modifier = modifier,
        cornerRadius = cornerRadius,
        padding = padding,
    ) {
        title?.let {
            Text(
                text = it,
                color = AppTheme.colors.section.content,
                style = AppTheme.typography.sectionTitle,
            )
        }
    }
}

@Composable
fun TopRoundCornersBox(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 0.dp,
    padding: Dp? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // If padding is null, the theme's section padding is used. The bottom padding is always zero,
    // so content below sits directly against the box.
    val effectivePadding = padding ?: AppTheme.sizes.sectionPadding
    // A radius of zero gives a plain rectangle. A radius of 8.dp rounds only the top start and top
    // end corners, leaving the bottom square so the box meets the section below.
    val shape = if (cornerRadius == 0.dp) {
        RectangleShape
    } else {
        RoundedCornerShape(
            topStart = cornerRadius,
            topEnd = cornerRadius,
        )
    }
    // The surface colour is painted across the whole bounds first. The corners cut away by the
    // rounded shape then show that colour instead of whatever lies behind the box.
    Box(
        modifier = modifier
            .background(surfaceColor())
            .fillMaxWidth()
            .background(color = AppTheme.colors.section.background, shape = shape)
            .padding(
                start = effectivePadding,
                top = effectivePadding,
                end = effectivePadding,
                bottom = 0.dp,
            ),
    ) {
        content()
    }
}
