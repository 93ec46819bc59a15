/*
 * Holds composable lambdas for the message center: a loading placeholder for a box, a single-line
 * label for a filled button, and a tablet preview of the screen.
 */
package com.jaltevio.mynotifications.ui.messagecenter

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.designsystem.components.LoadingView
import resources.R
import theme.AppTheme

internal object MessageCenterComposables {
    internal val scrollableBoxLambda: @Composable (BoxScope.() -> Unit) = {
        LoadingView()
    }
    /**
     * The label is cut with an ellipsis after one line, so long text cannot make the button
     * taller.
     */
    internal val filledButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(R.string.message_center_manage_notifications_text),
            color = AppTheme.colors.filledButton.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    /**
     * The preview shows the tablet layout with system notifications turned off.
     */
    internal val screenPreviewLambda: @Composable () -> Unit = {
        MessageCenterScreen(
            isTabletDevice = true,
            isSystemNotificationsEnabled = false,
        )
    }
}
