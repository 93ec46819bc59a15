/*
 * Renders a themed Material 3 snackbar from SnackbarData whose visuals must be a SnackbarMessage.
 * AppSnackbar draws the container and provides the content color through LocalContentColor. It
 * also forwards dismiss and action clicks back to the SnackbarData. AppSnackbarContent stacks an
 * optional title, the message and, when needed, an actions row. AppSnackbarActions lays out either
 * a labeled filled button or caller-supplied action content, followed by an optional close icon
 * button.
 */
package app.snackbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import app.designsystem.components.FilledButton
import app.resources.Drawables
import app.semantics.drawableId
import app.theme2.SnackbarColors
import theme.AppTheme

@Composable
public fun AppSnackbar(
    modifier: Modifier = Modifier,
    snackbarData: SnackbarData,
    colors: SnackbarColors = AppTheme.colors.defaultSnackbar(),
) {
    // The cast throws ClassCastException if the snackbar was shown with any other SnackbarVisuals
    // type, so only SnackbarMessage visuals can reach this composable.
    val message = snackbarData.visuals as SnackbarMessage
    Snackbar(
        modifier = modifier.padding(AppTheme.spacing.contentSpacing),
        shape = RoundedCornerShape(AppTheme.spacing.cornerRadius),
        containerColor = colors.containerColor,
        contentColor = colors.contentColor,
    ) {
        // Providing the color here lets AppSnackbarContent and AppSnackbarActions read it from
        // LocalContentColor instead of taking it as a parameter.
        CompositionLocalProvider(LocalContentColor provides colors.contentColor) {
            AppSnackbarContent(
                visuals = message,
                onDismissClick = { snackbarData.dismiss() },
                onActionClick = { snackbarData.performAction() },
            )
        }
    }
}

@Composable
public fun AppSnackbarContent(
    visuals: SnackbarMessage,
    onDismissClick: () -> Unit = {},
    onActionClick: () -> Unit = {},
) {
    val contentColor = LocalContentColor.current
    Column(
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.contentSpacing),
    ) {
        val title = visuals.title
        if (title != null) {
            Text(
                text = title,
                color = contentColor,
                style = AppTheme.typography.snackbarTitle,
            )
        }
        Text(
            text = visuals.message,
            color = contentColor,
            style = AppTheme.typography.snackbarMessage,
        )
        // The row is left out when there is no dismiss button, custom actions or label, so a plain
        // message gets no extra spacedBy gap below it.
        if (visuals.withDismissAction || visuals.actions != null || visuals.actionLabel != null) {
            AppSnackbarActions(
                withDismissAction = visuals.withDismissAction,
                actions = visuals.actions,
                onDismissClick = onDismissClick,
                actionLabel = visuals.actionLabel,
                onActionClick = onActionClick,
            )
        }
    }
}

@Composable
public fun AppSnackbarActions(
    withDismissAction: Boolean,
    actions: (@Composable () -> Unit)? = null,
    onDismissClick: () -> Unit,
    actionLabel: String?,
    onActionClick: () -> Unit = {},
) {
    // spacedBy with Alignment.End keeps a fixed gap between the buttons and packs them against the
    // right edge of the full-width row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.contentSpacing, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Reads the color provided by AppSnackbar so the close icon tint matches the message text.
        val contentColor = LocalContentColor.current
        // A non-null actionLabel wins. When both it and actions are set, only the FilledButton is
        // shown and the custom content is never invoked.
        if (actionLabel != null) {
            FilledButton(onClick = onActionClick) {
                Text(actionLabel)
            }
        } else {
            actions?.invoke()
        }
        // Placed after the action content, the dismiss button always ends up rightmost.
        if (withDismissAction) {
            IconButton(
                onClick = onDismissClick,
                // Tags the dismiss button with its icon resource
                modifier = Modifier.semantics { drawableId = Drawables.ic_close },
            ) {
                Icon(
                    painter = painterResource(Drawables.ic_close),
                    contentDescription = "Dismiss",
                    tint = contentColor,
                )
            }
        }
    }
}
