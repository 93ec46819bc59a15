package app.designsystem.highlight

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import app.designsystem.components.MarkerStyle
import kk.createMarkerPath

/** The marker shape for a whole box, inset by the style's insets. */
fun createHighlightPath(rect: Rect, style: MarkerStyle): Path =
    createMarkerPath(
        Rect(
            rect.left + style.insets.left,
            rect.top + style.insets.top,
            rect.right - style.insets.right,
            rect.bottom - style.insets.bottom,
        ),
        style,
    )
