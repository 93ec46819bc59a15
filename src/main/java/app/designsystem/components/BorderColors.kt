package app.designsystem.components

import androidx.compose.ui.graphics.Color

/**
 * Represents the colors for the border of a component.
 * @property color The color of border.
 * @property disabledColor The color of border when the component is disabled.
 */
data class BorderColors(
    val color: Color = Color.Unspecified,
    val disabledColor: Color = Color.Unspecified,
)
