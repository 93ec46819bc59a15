/*
 * Supplies a ColorSchemeProvider that returns the constructor's scheme on every call.
 */
package app.designsystem.components

import app.theme2.LayerScheme

class FixedColorSchemeProvider(
    private val colorScheme: LayerScheme,
) : ColorSchemeProvider {
    override fun getColorScheme(): LayerScheme = colorScheme
}
