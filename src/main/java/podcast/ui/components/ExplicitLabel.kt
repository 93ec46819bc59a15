/*
 * Draws the given text as a small pill, using the theme's pill colours and the archived-label text
 * style.
 */
package podcast.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/**
 * The mark beside an explicit episode's duration, a pill like the archived label.
 */
@Composable
fun ExplicitLabel(
    modifier: Modifier = Modifier,
    text: String,
) {
    // Modifier order sets the spacing. The first padding lies outside the circle background as a
    // gap from what precedes it; the second lies inside it as the pill's side padding.
    Text(
        text = text,
        modifier = modifier
            .padding(start = AppTheme.sizes.itemSpacing)
            .background(color = AppTheme.colors.pill.background, shape = CircleShape)
            .padding(horizontal = AppTheme.sizes.itemSpacing),
        color = AppTheme.colors.pill.content,
        style = AppTheme.typography.archivedLabel,
    )
}
