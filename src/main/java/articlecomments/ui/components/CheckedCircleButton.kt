/*
 * Shows an icon inside an IconButton of fixed size, with unchecked colours unless other colours
 * are passed in.
 */
package articlecomments.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import theme.AppTheme

@Composable
fun CheckedCircleButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    icon: Int,
    contentDescription: String,
    colors: IconButtonColors = DefaultCheckedCircleButton.uncheckedColors(),
    size: Dp = AppTheme.sizes.checkedCircleSize,
) {
    // The passed-in modifier comes before size, so a caller's own size modifier takes effect
    // first.
    IconButton(
        onClick = onClick,
        modifier = modifier.size(size),
        enabled = enabled,
        colors = colors,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = contentDescription,
            modifier = Modifier.padding(AppTheme.sizes.iconSize)
        )
    }
}
