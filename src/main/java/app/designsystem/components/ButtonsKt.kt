/*
 * Wraps Material 3 buttons in composables whose default colours, padding and shapes come from
 * AppTheme, so callers pass only a click handler and Row content. Most variants forward their
 * arguments straight to the matching material3 button. The small text variant instead builds a
 * clickable Surface around a centred Row. The colour helper swaps roles within an existing
 * ButtonColors.
 */
package app.designsystem.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.AppTheme
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.LocalMinimumInteractiveComponentSize

/**
 * Uses the theme's secondary pair as container and content colour; disabled colours are left to
 * ButtonDefaults.
 */
@Composable
fun DefaultButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    colors: ButtonColors = ButtonDefaults.buttonColors(
        AppTheme.colors.secondary.color,
        AppTheme.colors.secondary.onColor
    ),
    padding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable (RowScope.() -> Unit)
) {
    // Qualified by package so the call reaches the material3 Button rather than a same-named
    // composable in this package.
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        contentPadding = padding,
        content = content,
    )
}

/**
 * The positional arguments fill container, content, disabled container and disabled content in
 * that order, so a disabled button shows the secondary colour with secondary.disabledColor text.
 */
@Composable
fun FilledButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    colors: ButtonColors = ButtonDefaults.buttonColors(
        AppTheme.colors.primary.color,
        AppTheme.colors.primary.onColor,
        AppTheme.colors.secondary.color,
        AppTheme.colors.secondary.disabledColor
    ),
    padding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable (RowScope.() -> Unit)
) {
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        contentPadding = padding,
        content = content,
    )
}

/**
 * Container colours are transparent, so only the border and the outline-coloured content mark the
 * button's bounds.
 */
@Composable
fun OutlinedButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(
        Color.Transparent,
        AppTheme.colors.outline.color,
        Color.Transparent,
        AppTheme.colors.outline.disabledColor
    ),
    outlineColor: BorderColors = BorderColors(
        color = AppTheme.colors.outline.color,
        disabledColor = AppTheme.colors.outline.disabledColor
    ),
    outlineWidth: Dp = 1.dp,
    padding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable (RowScope.() -> Unit)
) {
    // The stroke is rebuilt on each recomposition, so toggling enabled switches the border colour
    // at once.
    val borderStroke = BorderStroke(
        width = outlineWidth,
        color = when {
            // For example, enabled = false picks outlineColor.disabledColor, which by default is
            // the same outline.disabledColor used for the disabled content.
            enabled -> outlineColor.color
            else -> outlineColor.disabledColor
        },
    )
    // Passing border replaces the outlined button's default stroke, so outlineColor and
    // outlineWidth fully decide the border.
    androidx.compose.material3.OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        border = borderStroke,
        contentPadding = padding,
        content = content
    )
}

/**
 * Defaults to zero padding, so the touch area comes only from the content and the 24.dp minimum
 * set below.
 */
@Composable
fun SmallTextButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    colors: ButtonColors = ButtonDefaults.textButtonColors(
        Color.Transparent,
        AppTheme.colors.primary.color,
        Color.Transparent,
        AppTheme.colors.primary.disabledColor
    ),
    padding: PaddingValues = androidx.compose.foundation.layout.PaddingValues(),
    content: @Composable RowScope.() -> Unit
) {
    // Content colour, the small button text style and a 24.dp minimum touch size are provided
    // together, so the Row content picks them up without setting its own colour or style.
    CompositionLocalProvider(
        LocalContentColor provides colors.contentColor,
        LocalTextStyle provides AppTheme.typography.smallButton,
        LocalMinimumInteractiveComponentSize provides 24.dp
    ) {
        // Surface with onClick handles clicks and the enabled state, and the semantics role lets
        // accessibility services announce it as a button.
        Surface(
            onClick = onClick,
            modifier = modifier.semantics { role = Role.Button },
            enabled = enabled,
            shape = RectangleShape,
            color = colors.containerColor,
            contentColor = colors.contentColor,
        ) {
            // Centres the content both ways inside the Surface, the way the material3 button
            // content is laid out.
            Row(
                modifier = Modifier.padding(padding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                content = content,
            )
        }
    }
}

@Composable
fun TextButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    colors: ButtonColors = ButtonDefaults.textButtonColors(
        Color.Transparent,
        AppTheme.colors.primary.color,
        Color.Transparent,
        AppTheme.colors.primary.disabledColor
    ),
    padding: PaddingValues = androidx.compose.foundation.layout.PaddingValues(),
    content: @Composable RowScope.() -> Unit
) {
    // Unlike the library default, the corners use the theme's cornerRadius, and padding defaults
    // to none.
    androidx.compose.material3.TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(AppTheme.sizes.cornerRadius),
        colors = colors,
        contentPadding = padding,
        content = content
    )
}

/** Copy of these colours with the container and content colours swapped. */
@Composable
fun ButtonColors.flipped(): ButtonColors {
    // Only these two fields change; the disabled colours are kept. For example, transparent
    // container with primary content becomes a primary container with transparent content.
    return copy(containerColor = contentColor, contentColor = containerColor)
}
