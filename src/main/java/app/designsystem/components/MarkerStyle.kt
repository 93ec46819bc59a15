/*
 * Holds a marker's colors, wave length, wave amplitude and insets, with a composable default that
 * turns fixed dp sizes into pixels.
 */
package app.designsystem.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

data class MarkerStyle(
    val color: Color,
    val textColor: Color,
    val waveLength: Float,
    val waveAmplitude: Float,
    val insets: Insets = Insets.zero
) {
    companion object {

        @Composable
        fun defaults(): MarkerStyle {
            // Density comes from the composition, so at density 2 the 60dp wavelength becomes
            // 120px and the 1dp amplitude 2px.
            val density = LocalDensity.current
            return MarkerStyle(
                color = Color.Unspecified,
                textColor = Color.Unspecified,
                waveLength = with(density) { 60.dp.toPx() },
                waveAmplitude = with(density) { 1.dp.toPx() },
            )
        }
    }
}
