/*
 * Shows a loading wheel and a text label side by side, vertically centered; the object of the same
 * name supplies the theme-based text style and color used as parameter defaults.
 */
package app.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import theme.AppTheme
import theme.JalteVioTheme

/**
 * These defaults are composable functions so they can read AppTheme while composing, letting
 * callers override style or color separately.
 */
object HorizontalLoading {

    @Composable
    fun defaultTextStyle(): TextStyle = AppTheme.typography.body

    @Composable
    fun defaultTextColor(): Color = AppTheme.colors.text.secondary
}

@Composable
fun HorizontalLoading(
    modifier: Modifier = Modifier,
    text: String,
    loadingWheelConfiguration: LoadingWheelConfiguration = LoadingWheelConfiguration.defaults(),
    textStyle: TextStyle = HorizontalLoading.defaultTextStyle(),
    textColor: Color = HorizontalLoading.defaultTextColor()
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.itemSpacing)
    ) {
        LoadingWheel(configuration = loadingWheelConfiguration)

        Text(
            text = text,
            style = textStyle,
            color = textColor
        )
    }
}
