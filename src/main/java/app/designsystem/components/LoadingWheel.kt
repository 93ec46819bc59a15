/*
 * Draws a circular progress spinner whose size, color, stroke width and track color come from one
 * LoadingWheelConfiguration.
 */
package app.designsystem.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LoadingWheel(
    modifier: Modifier = Modifier,
    configuration: LoadingWheelConfiguration = LoadingWheelConfiguration.defaults(),
) {
    // size() is appended to the caller's modifier, so configuration.width sets both the width and
    // the height.
    CircularProgressIndicator(
        modifier = modifier.size(configuration.width),
        color = configuration.color,
        strokeWidth = configuration.strokeWidth,
        trackColor = configuration.trackColor
    )
}
