/*
 * Renders a snackbar from the EditDisplayNameSnackbarVisuals carried in the SnackbarData,
 * switching to the error color scheme when the visuals are flagged as errors. It shows an optional
 * title, the message and, when an action label is set, a right-aligned button that calls
 * onActionClick.
 */
package com.jaltevio.myaccount.ui.editaccount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.designsystem.components.FilledButton
import app.theme2.LayerScheme
import theme.AppTheme

@Composable
fun EditDisplayNameSnackbar(
    modifier: Modifier = Modifier,
    onActionClick: () -> Unit = {},
    snackbarData: SnackbarData,
    colors: LayerScheme = AppTheme.colors.base
) {
    // The cast throws ClassCastException if the snackbar was shown with any other SnackbarVisuals
    // type, so callers must pass this class.
    val visuals: EditDisplayNameSnackbarVisuals =
        (snackbarData.visuals as EditDisplayNameSnackbarVisuals)

    val snackbarColor = if (visuals.isError) {
        AppTheme.colors.error
    } else {
        colors
    }
    // Container and content colors come from the same LayerScheme, so fill and foreground stay
    // paired.
    Snackbar(
        modifier = modifier.padding(AppTheme.sizes.medium),
        shape = RoundedCornerShape(AppTheme.sizes.cornerRadius),
        containerColor = snackbarColor.fill,
        contentColor = snackbarColor.foreground
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(AppTheme.sizes.medium)) {
            visuals.title?.let { Text(text = it, style = AppTheme.typography.title) }
            Text(text = visuals.message, style = AppTheme.typography.body)
            // The button appears only when the label is non-null, and the label becomes its text.
            visuals.actionLabel?.let {
                Box(modifier = Modifier.fillMaxWidth()) {
                    FilledButton(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        onClick = onActionClick,
                        content = { Text(text = it) })
                }
            }
        }
    }
}
