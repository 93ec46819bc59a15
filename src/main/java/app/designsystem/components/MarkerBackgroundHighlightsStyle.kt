/*
 * Groups the text colour, text style and marker style used to draw text with a marker-shaped
 * background highlight.
 */
package app.designsystem.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import theme.AppTheme

data class MarkerBackgroundHighlightsStyle(
    val textColor: Color,
    val textStyle: TextStyle,
    val markerStyle: MarkerStyle
) {

    companion object {
        /**
         * Marked composable because it reads colours and typography from AppTheme, so it can only
         * be called during composition.
         */
        @Composable
        fun defaults(): MarkerBackgroundHighlightsStyle =
            MarkerBackgroundHighlightsStyle(
                textColor = AppTheme.colors.text.primary,
                textStyle = AppTheme.typography.body,
                markerStyle = MarkerStyle.defaults()
            )
    }
}
