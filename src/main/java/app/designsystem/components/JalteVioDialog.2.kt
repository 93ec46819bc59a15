package app.designsystem.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * The dialog is composed only while showDialog is true, so closing it means the caller sets
 * showDialog to false in onDismissRequest.
 */
@Composable
fun JalteVioDialog(
    showDialog: Boolean = false,
    onDismissRequest: () -> Unit = {},
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit = {}
) {
    if (showDialog) {
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = properties,
            content = content
        )
    }
}
