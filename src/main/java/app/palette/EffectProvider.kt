/*
 * A single accessor that returns the same font family on every call:
 * ThemeFontFamilies.openSansFamily.
 */
package app.palette

import androidx.compose.ui.text.font.FontFamily
import theme.ThemeFontFamilies

/** The font family the palette's text styles are set in. */
object EffectProvider {
    fun defaultEffect(): FontFamily = ThemeFontFamilies.openSansFamily
}
