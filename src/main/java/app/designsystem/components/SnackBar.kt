/*
 * Renders a host-provided SnackbarData as a Material3 Snackbar with the app's snackbar colors,
 * rounded corners, small body text and an optional themed action button.
 */
package app.designsystem.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/**
 * Tapping the action only calls onAction; neither performAction nor dismiss is called on
 * snackbarData here.
 */
@Composable
fun SnackBarContent(
    modifier: Modifier = Modifier,
    onAction: () -> Unit = {},
    snackbarData: SnackbarData,
) {
    // Padding is appended after the caller's modifier, so it insets the snackbar within the space
    // the caller gives it.
    Snackbar(
        modifier = modifier
            .padding(AppTheme.sizes.paddingLarge),
        shape = RoundedCornerShape(AppTheme.sizes.cornerRadius),
        containerColor = AppTheme.colors.snackbar.background,
        contentColor = AppTheme.colors.snackbar.content,
        action = {
            // An action button is only shown when the snackbar has an action label
            snackbarData.visuals.actionLabel?.let { actionLabel ->
                TextButton(
                    onClick = onAction,
                    colors = ButtonDefaults.textButtonColors().copy(
                        contentColor = AppTheme.colors.snackbar.action
                    ),
                    content = {
                        Text(
                            text = actionLabel
                        )
                    }
                )
            }
        }, content = {
            Text(
                text = snackbarData.visuals.message,
                style = AppTheme.typography.bodySmall
            )
        }
    )
}
