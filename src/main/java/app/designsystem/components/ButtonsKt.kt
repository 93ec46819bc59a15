package app.designsystem.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import b0.Arrangement
import b0.PaddingValues
import b0.Row
import b0.RowScope
import e1.CompositionLocalProvider
import i0.h_2
import l3.Dp
import l3.dp
import r1.Alignment
import r1.Modifier
import theme.AppTheme
import v.BorderStroke
import w2.d0_2
import w2.j_2
import w2.semantics
import y1.Color
import y1.RectangleShape
import z0.ButtonColors
import z0.ButtonDefaults
import z0.LocalContentColor
import z0.LocalTextStyle
import z0.Surface
import z0.k_2
import z0.u0_2

@Composable
fun DefaultButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    colors: ButtonColors = ButtonDefaults.b(
        AppTheme.colors.secondary.color,
        AppTheme.colors.secondary.onColor
    ),
    padding: PaddingValues = ButtonDefaults.d(),
    content: @Composable (RowScope.() -> Unit)
) {
    k_2.a(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        contentPadding = padding,
        content = content,
    )
}

@Composable
fun FilledButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    colors: ButtonColors = ButtonDefaults.b(
        AppTheme.colors.primary.color,
        AppTheme.colors.primary.onColor,
        AppTheme.colors.secondary.color,
        AppTheme.colors.secondary.disabledColor
    ),
    padding: PaddingValues = ButtonDefaults.d(),
    content: @Composable (RowScope.() -> Unit)
) {
    k_2.a(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        contentPadding = padding,
        content = content,
    )
}

@Composable
fun OutlinedButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    colors: ButtonColors = ButtonDefaults.q(
        Color.b.f(),
        AppTheme.colors.outline.color,
        Color.b.f(),
        AppTheme.colors.outline.disabledColor
    ),
    outlineColor: BorderColors = BorderColors(
        color = AppTheme.colors.outline.color,
        disabledColor = AppTheme.colors.outline.disabledColor
    ),
    outlineWidth: Dp = 1.dp,
    padding: PaddingValues = ButtonDefaults.d(),
    content: @Composable (RowScope.() -> Unit)
) {
    // The border is built here rather than taken from colors because ButtonColors carries no
    // outline colour. The stroke is chosen from enabled, so a disabled button shows
    // outlineColor.disabledColor at the same outlineWidth.
    val borderStroke = BorderStroke(
        width = outlineWidth,
        color = when {
            enabled -> outlineColor.color
            else -> outlineColor.disabledColor
        },
    )
    k_2.b(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        border = borderStroke,
        contentPadding = padding,
        content = content
    )
}

@Composable
fun SmallTextButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    colors: ButtonColors = ButtonDefaults.s(
        Color.b.f(),
        AppTheme.colors.primary.color,
        Color.b.f(),
        AppTheme.colors.primary.disabledColor
    ),
    padding: PaddingValues = androidx.compose.foundation.layout.PaddingValues(),
    content: @Composable RowScope.() -> Unit
) {
    // Content colour, the small button text style and a 24.dp value from u0_2 are provided
    // together, so the Row content picks them up without setting its own colour or style.
    CompositionLocalProvider(
        LocalContentColor.d(colors.contentColor),
        LocalTextStyle.d(AppTheme.typography.smallButton),
        u0_2.a().d(24.dp)
    ) {
        // This is a bare Surface rather than a library button, so it has no minimum size.
        // RectangleShape keeps the click area flush with the text.
        Surface(
            onClick = onClick,
            modifier = modifier.semantics { d0_2.Z(this, j_2.b.a()) },
            enabled = enabled,
            shape = RectangleShape,
            color = colors.containerColor,
            contentColor = colors.contentColor,
        ) {
            // Padding goes on the inner Row, not on the Surface, so the padded area is part of the
            // clickable surface. The default padding is zero, which keeps the small button tight
            // around its text.
            Row(
                modifier = Modifier.padding(padding),
                horizontalArrangement = Arrangement.e(),
                verticalAlignment = Alignment.a.i(),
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
    colors: ButtonColors = ButtonDefaults.s(
        Color.b.f(),
        AppTheme.colors.primary.color,
        Color.b.f(),
        AppTheme.colors.primary.disabledColor
    ),
    padding: PaddingValues = androidx.compose.foundation.layout.PaddingValues(),
    content: @Composable RowScope.() -> Unit
) {
    // Unlike SmallTextButton, this uses the theme corner radius for its shape.
    k_2.c(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = h_2.c(AppTheme.sizes.cornerRadius),
        colors = colors,
        contentPadding = padding,
        content = content
    )
}

/** Copy of these colours with the container and content colours swapped. */
@Composable
fun ButtonColors.flipped(): ButtonColors {
    // Both fields are set from the receiver's original values, so each colour moves to the other
    // slot in one step. Calling flipped twice returns the original pair. Disabled colours are left
    // as they were.
    return copy(containerColor = contentColor, contentColor = containerColor)
}
