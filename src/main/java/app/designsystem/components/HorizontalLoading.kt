package app.designsystem.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import theme.AppTheme

/**
 * Default text style and colour for the horizontal loading indicator, both read from the current
 * theme.
 */
object HorizontalLoading {

    @Composable
    fun defaultTextStyle(): TextStyle = AppTheme.typography.body

    @Composable
    fun defaultTextColor(): Color = AppTheme.colors.text.secondary
}
