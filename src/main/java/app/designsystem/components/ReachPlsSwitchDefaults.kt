/*
 * Builds Material 3 switch colors from the theme's two toggle colors and swaps their roles between
 * the checked and unchecked states. The typealias lets callers reach the same defaults under the
 * JalteVioSwitchDefaults name.
 */
package app.designsystem.components

import androidx.compose.material3.SwitchColors
import androidx.compose.runtime.Composable
import theme.JalteVioTheme

object ReachPlsSwitchDefaults {
    @Composable
    fun colors(): SwitchColors {
        val colors = JalteVioTheme.colors

        // Each disabled entry repeats the matching enabled color at half alpha; for example, the
        // disabled checked thumb is toggle.primary at 0.5. The border stays secondary in every
        // state.
        return SwitchColors(
            checkedThumbColor = colors.toggle.primary,
            checkedTrackColor = colors.toggle.secondary,
            checkedBorderColor = colors.toggle.secondary,
            checkedIconColor = colors.toggle.primary,
            uncheckedThumbColor = colors.toggle.secondary,
            uncheckedTrackColor = colors.toggle.primary,
            uncheckedBorderColor = colors.toggle.secondary,
            uncheckedIconColor = colors.toggle.secondary,
            disabledCheckedThumbColor = colors.toggle.primary.copy(alpha = 0.5f),
            disabledCheckedTrackColor = colors.toggle.secondary.copy(alpha = 0.5f),
            disabledCheckedBorderColor = colors.toggle.secondary.copy(alpha = 0.5f),
            disabledCheckedIconColor = colors.toggle.primary.copy(alpha = 0.5f),
            disabledUncheckedThumbColor = colors.toggle.secondary.copy(alpha = 0.5f),
            disabledUncheckedTrackColor = colors.toggle.primary.copy(alpha = 0.5f),
            disabledUncheckedBorderColor = colors.toggle.secondary.copy(alpha = 0.5f),
            disabledUncheckedIconColor = colors.toggle.secondary.copy(alpha = 0.5f)
        )
    }
}
typealias JalteVioSwitchDefaults = ReachPlsSwitchDefaults
