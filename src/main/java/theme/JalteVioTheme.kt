/*
 * Each property reads straight through to AppTheme during composition, so none holds a value of
 * its own. Several names return the same object: typography and typographyAlt both give
 * AppTheme.typography, and sizes, dimens, dimensions and spacing all give AppTheme.sizes.
 */
package theme

import androidx.compose.runtime.Composable
import app.theme2.ColorScheme
import app.theme2.LayerScheme
import app.theme2.Typography
import tokens.Sizes

/**
 * The values the nearest [JalteVioTheme] composable provides, under the names screens read them
 * by; the same values as [AppTheme].
 */
object JalteVioTheme {
    val colors: ColorScheme
        @Composable
        get() = AppTheme.colors

    val typography: Typography
        @Composable
        get() = AppTheme.typography

    val typographyAlt: Typography
        @Composable
        get() = AppTheme.typography

    val sizes: Sizes
        @Composable
        get() = AppTheme.sizes

    val dimens: Sizes
        @Composable
        get() = AppTheme.sizes

    val dimensions: Sizes
        @Composable
        get() = AppTheme.sizes

    val spacing: Sizes
        @Composable
        get() = AppTheme.sizes

    /**
     * Builds a new LayerSchemes on each read; its root is the colours' backgroundLayer, taken once
     * at construction.
     */
    val layerSchemes: LayerSchemes
        @Composable
        get() = LayerSchemes(AppTheme.colors)

    /** The layers a component picks its colours from; root is the screen's base layer. */
    class LayerSchemes(colors: ColorScheme) {
        val root: LayerScheme = colors.backgroundLayer
    }
}

/** The same theme values under the name some components read them by. */
typealias DesignTheme = JalteVioTheme
