/*
 * Provides two themed dialog wrappers built on Material 3 and Compose UI. The first builds an
 * alert dialog whose title, body, buttons, shape and colors come from JalteVioTheme. Its confirm
 * button calls onConfirm, while its dismiss button and outside or back dismissal both call
 * onDismiss. The second shows a bare Dialog with caller content only while showDialog is true, so
 * the caller owns the visibility state.
 */
package app.designsystem.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import theme.JalteVioTheme

/**
 * This overload has no visibility flag, so the dialog stays on screen for as long as the caller
 * keeps calling it; onDismiss and onConfirm must change caller state to close it.
 */
@Composable
fun JalteVioDialog(
    title: String,
    text: String? = null,
    content: @Composable () -> Unit = {},
    confirmButtonText: String,
    dismissButtonText: String,
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {}
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(
                    text = confirmButtonText,
                    style = JalteVioTheme.typography.dialogButton,
                    color = JalteVioTheme.colors.dialog.button
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(
                    text = dismissButtonText,
                    style = JalteVioTheme.typography.dialogButton,
                    color = JalteVioTheme.colors.dialog.button
                )
            }
        },
        title = {
            Text(
                text = title,
                style = JalteVioTheme.typography.dialogTitle
            )
        },
        text = {
            // Plain text wins; the custom content is only shown when no text is given.
            text?.let {
                Text(
                    text = it,
                    style = JalteVioTheme.typography.dialogText
                )
            } ?: run {
                content()
            }
        },
        shape = RoundedCornerShape(JalteVioTheme.sizes.dialogCornerRadius),
        containerColor = JalteVioTheme.colors.dialog.container,
        titleContentColor = JalteVioTheme.colors.dialog.title,
        textContentColor = JalteVioTheme.colors.dialog.text
    )
}

@Composable
fun JalteVioDialog(
    showDialog: Boolean = false,
    onDismissRequest: () -> Unit = {},
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit = {}
) {
    // onDismissRequest only reports back presses or outside taps, and the dialog goes away only
    // once the caller sets showDialog to false.
    if (showDialog) {
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = properties,
            content = content
        )
    }
}
