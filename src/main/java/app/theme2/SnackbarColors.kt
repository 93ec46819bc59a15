/*
 * Holds the colours of a snackbar, which can be built from a colour-scheme layer.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

/**
 * The two colours a snackbar is drawn with, taken from a layer of the colour scheme.
 */
data class SnackbarColors(val containerColor: Color, val contentColor: Color) {
    /**
     * The fill becomes the container colour and the foreground becomes the content colour.
     */
    constructor(layer: LayerScheme) : this(layer.fill, layer.foreground)
}
