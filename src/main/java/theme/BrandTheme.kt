/*
 * Every getter reads AppTheme afresh during composition, so the values follow whatever AppTheme
 * provides. A new BrandColorScheme is built on each read.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme2.Typography
import tokens.Sizes

/**
 * The app's theme as brand-coloured cards read it: the brand layer's fill as the card background,
 * the app's sizes and typography.
 */
object BrandTheme {
    val colorScheme: BrandColorScheme
        @Composable
        get() = BrandColorScheme(cardBackground = AppTheme.colors.brand.fill)

    val sizes: Sizes
        @Composable
        get() = AppTheme.sizes

    val typography: Typography
        @Composable
        get() = AppTheme.typography

    /** Wraps content in the app's theme. */
    @Composable
    operator fun invoke(content: @Composable () -> Unit) = AppTheme(content = content)
}

/**
 * Holds only the card background and is not a data class, so two instances compare by identity.
 */
class BrandColorScheme(val cardBackground: Color)
