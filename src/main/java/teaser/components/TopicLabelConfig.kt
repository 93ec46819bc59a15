/*
 * Holds the text color, highlight flags and optional marker style that a topic label is drawn
 * with. Its factories are composable, so they can only be called during composition.
 */
package teaser.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme2.LayerScheme
import app.designsystem.components.MarkerStyle
import theme.AppTheme

internal data class TopicLabelConfig(
    val contentColor: Color = Color.Unspecified,
    val textColorHighlight: Boolean = false,
    val textWaveBgHighlight: Boolean = false,
    val markerStyle: MarkerStyle? = null,
) {
    companion object {
        @Composable
        fun default() = TopicLabelConfig(
            contentColor = AppTheme.colors.text.primary,
        )

        /**
         * Tints the text with the scheme's primary color and sets no marker.
         */
        @Composable
        fun textColorHighlight(scheme: LayerScheme) = TopicLabelConfig(
            contentColor = scheme.primary,
            textColorHighlight = true,
        )

        /**
         * The marker is filled with primary and its text uses secondary, which matches the label's
         * own content color.
         */
        @Composable
        fun textWaveBackgroundHighlight(scheme: LayerScheme) = TopicLabelConfig(
            contentColor = scheme.secondary,
            textWaveBgHighlight = true,
            markerStyle = MarkerStyle.defaults().copy(
                color = scheme.primary,
                textColor = scheme.secondary,
            ),
        )
    }
}
