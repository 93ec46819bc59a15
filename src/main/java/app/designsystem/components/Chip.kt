/*
 * Draws a clickable chip as a Material Surface holding a Row of leading icon, label and trailing
 * icon. Each slot gets its own LocalContentColor, picked from ChipColors by the enabled flag.
 * Icons and text that read the local content colour therefore take the matching enabled or
 * disabled tint without being passed it.
 */
package app.designsystem.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ChipColors
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

typealias JalteVioChipDefaults = AppChipDefaults

/**
 * A clickable chip: icons on either side of the label, container and content colours from
 * [colors] by enabled state.
 */
@Composable
fun Chip(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    shape: Shape,
    colors: ChipColors,
    border: BorderStroke? = null,
    label: @Composable RowScope.() -> Unit,
) {
    // enabled is passed to the Surface too, so a disabled chip ignores clicks as well as switching
    // to the disabled container colour.
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        color = if (enabled) colors.containerColor else colors.disabledContainerColor,
        border = border,
    ) {
        // At least 32 dp tall with 12 dp side padding. spacedBy puts 8 dp only between slots that
        // emit something, so a null icon leaves no extra gap.
        Row(
            modifier = Modifier.defaultMinSize(minHeight = 32.dp).padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CompositionLocalProvider(
                LocalContentColor provides if (enabled) colors.leadingIconContentColor else colors.disabledLeadingIconContentColor,
            ) { leadingIcon?.invoke() }
            CompositionLocalProvider(
                LocalContentColor provides if (enabled) colors.labelColor else colors.disabledLabelColor,
            ) { label() }
            CompositionLocalProvider(
                LocalContentColor provides if (enabled) colors.trailingIconContentColor else colors.disabledTrailingIconContentColor,
            ) { trailingIcon?.invoke() }
        }
    }
}
