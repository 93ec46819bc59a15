/*
 * Draws the flag scaled to whatever size the modifier gives the Canvas.
 */
package app.theme

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color

/**
 * The picture on the snowfall card: the Swedish flag, a yellow cross on blue, its vertical bar
 * off-centre towards the hoist as on the flag (proportions 5:2:9 across, 4:2:4 down).
 */
@Composable
fun SwedenFlagSwitch(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        // The canvas is 16 units across and 10 down. On a 160×100 canvas each unit is 10, so the
        // upright bar spans x 50–70 and the crossbar spans y 40–60.
        val unitX = size.width / 16f
        val unitY = size.height / 10f
        drawRect(Color(0xFF006AA7))
        drawRect(Color(0xFFFECC02), topLeft = Offset(5 * unitX, 0f), size = Size(2 * unitX, size.height))
        drawRect(Color(0xFFFECC02), topLeft = Offset(0f, 4 * unitY), size = Size(size.width, 2 * unitY))
    }
}
