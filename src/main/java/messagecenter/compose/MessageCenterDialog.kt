/*
 * Shows a themed Material 3 alert dialog whose title and body come from the given string resource
 * ids. The dismiss button and any dismiss request, such as a tap outside or a back press, both
 * call onCancelClick, while only the confirm button calls onConfirmClick. Neither callback closes
 * the dialog here; it disappears only when the caller stops composing it.
 */
package messagecenter.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import messagecenter.R
import theme.AppTheme

@Composable
fun MessageCenterDialog(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    onCancelClick: () -> Unit = {},
    onConfirmClick: () -> Unit = {},
) {
    AlertDialog(
        onDismissRequest = onCancelClick,
        confirmButton = {
            TextButton(
                onClick = onConfirmClick
            ) {
                // The button labels are fixed resources, independent of titleRes and messageRes.
                Text(text = stringResource(id = R.string.menu))
            }
        },
        dismissButton = {
            TextButton(
                onClick = onCancelClick
            ) {
                Text(text = stringResource(id = R.string.messagecenter))
            }
        },
        title = {
            Text(
                stringResource(titleRes),
                color = AppTheme.colors.onSurface.secondary,
                style = AppTheme.typography.dialogTitle,
            )
        },
        text = {
            Text(
                stringResource(messageRes),
                color = AppTheme.colors.onSurface.tertiary,
                style = AppTheme.typography.dialogBody,
            )
        },
        shape = RoundedCornerShape(AppTheme.dimens.cornerRadius),
        containerColor = AppTheme.colors.surface.primary,
        titleContentColor = AppTheme.colors.onSurface.secondary,
        textContentColor = AppTheme.colors.onSurface.tertiary,
    )
}
