package podcast.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.AppTheme

/**
 * The colour a section box is laid on, showing outside its rounded top corners.
 */
@Composable
fun surfaceColor(): Color = AppTheme.colors.surface.background
