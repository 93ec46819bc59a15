/*
 * Holds the message center dialog's yes and cancel button labels and its read dialog as object
 * vals, built once and then reused. Both labels share the dialog text color and dialogButton
 * typography.
 */
package messagecenter.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import messagecenter.R
import theme.AppTheme

internal object ComposableSingletonsDialog {

    /**
     * The RowScope receiver lets this serve as a button's content.
     */
    val yesButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
                text = stringResource(R.string.message_center_dialog_yes),
                color = AppTheme.colors.dialogColors.text,
                style = AppTheme.typography.dialogButton,
        )
    }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
                text = stringResource(R.string.message_center_dialog_cancel),
                color = AppTheme.colors.dialogColors.text,
                style = AppTheme.typography.dialogButton,
        )
    }

    /**
     * Shows MessageCenterDialog with the read dialog's title and description resources.
     */
    val readDialogLambda: @Composable () -> Unit = {
        MessageCenterDialog(
                titleRes = R.string.message_center_read_dialog_title,
                messageRes = R.string.message_center_read_dialog_description,
        )
    }
}
