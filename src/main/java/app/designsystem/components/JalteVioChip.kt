/*
 * Renders a one-line text chip whose corner radius and label style come from the theme, while
 * click, enabled state, icons, colors and border pass straight through to Chip.
 */
package app.designsystem.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ChipColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import theme.JalteVioTheme

@Composable
fun JalteVioChip(
    modifier: Modifier = Modifier,
    label: String,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    colors: ChipColors = JalteVioChipDefaults.defaultColors(),
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    border: BorderStroke? = null,
) {
    // The corner radius comes from the theme sizes, and there is no shape parameter, so callers
    // cannot change the rounding.
    val size = JalteVioTheme.sizes.chipCornerRadius()

    val shape = RoundedCornerShape(size)

    Chip(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        shape = shape,
        colors = colors,
        border = border
    ) {
        // The label color comes from colors.labelColor, and a long label is cut to one line with
        // an ellipsis.
        Text(
            text = label,
            color = colors.labelColor,
            style = JalteVioTheme.typography.chipLabel(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
