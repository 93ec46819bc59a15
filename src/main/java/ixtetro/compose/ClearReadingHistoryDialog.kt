/*
 * Shows a confirmation dialog for clearing the reading history, with colours and corner radius
 * taken from AppTheme. A dismiss request and the dismiss button both call onDismiss, while only
 * the confirm button calls onConfirm.
 */
package ixtetro.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import theme.AppTheme

/**
 * Both callbacks default to no-ops, so a caller that omits them, as the preview does, gets a
 * dialog whose buttons do nothing.
 */
@Composable
fun ClearReadingHistoryDialog(
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {},
) {
    val colors = AppTheme.colors
    // The title, message and button labels are object-held lambdas, so the same instances are
    // passed on every recomposition.
    AlertDialog(

        onDismissRequest = { onDismiss() },
        title = ClearReadingHistoryDialogComposables.TitleLambda,
        text = ClearReadingHistoryDialogComposables.MessageLambda,
        confirmButton = {
            TextButton(
                onClick = { onConfirm() },
                content = ClearReadingHistoryDialogComposables.ClearButtonLambda,
            )
        },
        dismissButton = {
            TextButton(
                onClick = { onDismiss() },
                content = ClearReadingHistoryDialogComposables.NoThanksButtonLambda,
            )
        },
        containerColor = colors.dialog.background,
        shape = RoundedCornerShape(AppTheme.sizes.dialogCornerRadius),
        titleContentColor = colors.dialog.title,
        textContentColor = colors.dialog.text,
    )
}
