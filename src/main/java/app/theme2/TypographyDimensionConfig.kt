/*
 * Holds one text style's four measurements as TextUnit values.
 */
package app.theme2

import androidx.compose.ui.unit.TextUnit

data class TypographyDimensionConfig(
    val size: TextUnit,
    val letterSpacing: TextUnit,
    val lineHeight: TextUnit,
    val paragraphSpacing: TextUnit
)
