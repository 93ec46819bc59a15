package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import app.theme2.ColorScheme
import app.theme2.LocalColors
import app.theme2.LocalSizes
import app.theme2.LocalTypography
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
        get() = LocalColors.current

    /**
     * Resolves the sizes provided to the current composition. It is read the same way as the
     * colors.
     */
    val sizes: Sizes
        @Composable
        get() = LocalSizes.current

    /**
     * Resolves the typography provided to the current composition, for example the expanded or
     * compact styles chosen in ThemeFactory.
     */
    val typography: Typography
        @Composable
        get() = LocalTypography.current

    /** The same sizes, under the names some screens read them by. */
    val dimens: Sizes
        @Composable
        get() = sizes

    val dimensions: Sizes
        @Composable
        get() = sizes

    val spacing: Sizes
        @Composable
        get() = sizes

    /** Wraps content in the app's theme, as [JalteVioTheme] does. */
    @Composable
    operator fun invoke(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) =
        JalteVioTheme(darkTheme, content)
}
