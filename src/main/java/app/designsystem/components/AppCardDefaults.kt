/*
 * Maps theme layer schemes onto Material 3 card colors and a rounded card shape, all read from
 * AppTheme during composition. brandColors and colors pass the brand or plain surface scheme
 * through fromScheme, while the two scheme getters return those same schemes unconverted.
 */
package app.designsystem.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import app.theme2.LayerScheme
import theme.AppTheme

object AppCardDefaults {

    @Composable
    fun brandColors(): CardColors {
        return fromScheme(AppTheme.colors.brandSurface)
    }

    @Composable
    fun colors(): CardColors {
        return fromScheme(AppTheme.colors.surface)
    }

    @Composable
    fun brandColorsScheme(): LayerScheme = AppTheme.colors.brandSurface

    @Composable
    fun colorsScheme(): LayerScheme {
        return AppTheme.colors.surface
    }

    /**
     * Disabled colors reuse the enabled fill and foreground, so a disabled card looks identical to
     * an enabled one.
     */
    @Composable
    fun fromScheme(scheme: LayerScheme) = CardDefaults.cardColors(
        containerColor = scheme.fill,
        contentColor = scheme.foreground,
        disabledContainerColor = scheme.fill,
        disabledContentColor = scheme.foreground,
    )

    /**
     * The default radius is read from the theme on each call.
     */
    @Composable
    fun shape(radius: Dp = AppTheme.sizes.cornerRadius): Shape = RoundedCornerShape(radius)
}
