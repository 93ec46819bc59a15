/*
 * Builds Material 3 chip colors from theme layer schemes. Each public getter picks a scheme from
 * AppTheme.colors and hands it to the private chipColors, which uses the neutral scheme when no
 * argument is given. Enabled states use the scheme's fill and foreground. Disabled states keep the
 * fill but switch the label and both icons to mutedForeground.
 */
package app.designsystem.components

import androidx.compose.material3.ChipColors
import androidx.compose.runtime.Composable
import app.theme2.LayerScheme
import theme.AppTheme

/**
 * Defines the default colors for Chips
 */
object AppChipDefaults {

    /**
     * Default chip colors
     */
    @Composable
    fun defaultColors(): ChipColors {
        // Passing no argument selects the neutral scheme.
        return chipColors()
    }

    /**
     * Warning chip colors
     */
    @Composable
    fun warningColors(): ChipColors {
        return chipColors(AppTheme.colors.warning)
    }

    /**
     * Brand colors
     */
    @Composable
    fun brandColors(): ChipColors {
        return chipColors(AppTheme.colors.brand)
    }

    /**
     * Accent chip colors
     */
    @Composable
    fun accentColors(): ChipColors {
        return chipColors(AppTheme.colors.accent)
    }

    @Composable
    private fun chipColors(scheme: LayerScheme = AppTheme.colors.neutral) = ChipColors(
        containerColor = scheme.fill,
        labelColor = scheme.foreground,
        leadingIconContentColor = scheme.foreground,
        trailingIconContentColor = scheme.foreground,
        disabledContainerColor = scheme.fill,
        disabledLabelColor = scheme.mutedForeground,
        disabledLeadingIconContentColor = scheme.mutedForeground,
        disabledTrailingIconContentColor = scheme.mutedForeground,
    )
}
