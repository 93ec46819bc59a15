package app.designsystem.components

import app.theme2.LayerScheme

/**
 * An interface to provide a [LayerScheme] for color definitions
 */
interface ColorSchemeProvider {

    /**
     * Implement to provide the colors for a composable element
     */
    fun getColorScheme(): LayerScheme
}
