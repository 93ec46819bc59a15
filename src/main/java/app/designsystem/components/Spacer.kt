/*
 * Provides fixed-size gaps: each spacer sets one dimension to the given Dp and the other to zero
 * after any caller modifier, so it takes up space along one axis only.
 */
package app.designsystem.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun HorizontalSpacer(modifier: Modifier = Modifier, width: Dp) {
    Spacer(modifier.size(width = width, height = 0.dp))
}

@Composable
fun VerticalSpacer(modifier: Modifier = Modifier, height: Dp) {
    Spacer(modifier.size(width = 0.dp, height = height))
}
