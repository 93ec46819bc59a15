package theme

import androidx.compose.runtime.Composable
import app.theme2.ColorScheme
import tokens.ConfigProvider
import tokens.LocalColorSchemes
import tokens.LocalTypographies
import tokens.Sizes
import app.theme2.Typography

/**
 * This class is a wrapper for accessing current theme colors, sizes and typography
 */
object AppTheme {

    /**
     * Must be read inside composition, because it resolves the color scheme the nearest provider
     * has put in place rather than a fixed value.
     */
    val colors: ColorScheme
        @Composable
        get() = LocalColorSchemes.localColorScheme.current

    /**
     * Resolves the sizes provided to the current composition. It is read the same way as the
     * colors.
     */
    val sizes: Sizes
        @Composable
        get() = ConfigProvider.localSizes.current

    /**
     * Resolves the typography provided to the current composition, for example the expanded or
     * compact styles chosen in ThemeFactory.
     */
    val typography: Typography
        @Composable
        get() = LocalTypographies.localTypography.current
}
