/*
 * Lays out content in a column filled with the theme's primary background by default, with
 * children stacked from the top and centered horizontally.
 */
package podcast.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.JalteVioTheme

@Composable
fun PrimaryColoredColumn(
    modifier: Modifier = Modifier,
    color: Color = ColoredColumnDefaultColor,
    content: @Composable (ColumnScope.() -> Unit) = {}
) {
    // The background is chained after the caller's modifier, so any padding passed in stays
    // uncolored.
    Column(
        modifier = modifier
            .background(color),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
    }
}

val ColoredColumnDefaultColor: Color
    /**
     * The getter is composable because it reads JalteVioTheme during composition.
     */
    @Composable
    get() = JalteVioTheme.colors.primary.background
