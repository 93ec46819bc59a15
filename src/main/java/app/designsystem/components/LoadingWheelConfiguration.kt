/*
 * Holds a loading wheel's size category and colours, and maps the category to concrete size and
 * stroke dimensions from AppTheme. Both derived values are @Composable getters, so they can only
 * be read inside composition.
 */
package app.designsystem.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import theme.AppTheme

data class LoadingWheelConfiguration(
    val style: ComponentSize,
    val color: Color,
    val trackColor: Color,
) {
    /**
     * Each ComponentSize case maps to its own theme size; the when has no else branch, so a new
     * ComponentSize entry must be handled here and in strokeWidth.
     */
    val width: Dp
        @Composable
        get() =
            when (style) {
                ComponentSize.Small -> AppTheme.sizes.loadingWheelSmall
                ComponentSize.Medium -> AppTheme.sizes.loadingWheelMedium
                ComponentSize.Large -> AppTheme.sizes.loadingWheelLarge
            }

    val strokeWidth: Dp
        @Composable
        get() =
            when (style) {
                ComponentSize.Small -> AppTheme.sizes.loadingWheelStrokeSmall
                ComponentSize.Medium -> AppTheme.sizes.loadingWheelStrokeMedium
                ComponentSize.Large -> AppTheme.sizes.loadingWheelStrokeLarge
            }

    companion object {
        @Composable
        fun defaults(): LoadingWheelConfiguration =
            LoadingWheelConfiguration(
                style = ComponentSize.Medium,
                color = AppTheme.colors.loading.indicator,
                // The track is a translucent version of the wheel colour.
                trackColor = AppTheme.colors.loading.indicator.copy(alpha = 0.25f),
            )
    }
}
