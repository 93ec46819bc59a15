/*
 * Shows a modal dialog with a title, body text and one right-aligned text button, all coloured and
 * styled from AppTheme's surface scheme. One onAction callback serves both as the dismiss handler
 * and as the button click, so pressing back, tapping outside and pressing the button all run it.
 * The dialog stays on screen until the caller stops composing it, which would normally happen
 * inside onAction.
 */
package app.designsystem.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import theme.AppTheme

/**
 * A version of the [AlertDialog] that has a single action button and appropriate styling
 *
 * @param titleRes Resource string ID for the dialog title
 * @param bodyRes Resource string ID for the body content
 * @param buttonRes Resource string ID for the button text
 * @param onAction Action to perform when the button is pressed
 */
@Composable
fun SingleActionDialog(
    titleRes: Int,
    bodyRes: Int,
    buttonRes: Int,
    onAction: () -> Unit,
) {
    // Because dismissal also calls onAction, the caller cannot tell a back press or outside tap
    // from a button press.
    Dialog(
        onDismissRequest = onAction,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        ),
        content = {
            Surface(
                shape = RoundedCornerShape(AppTheme.sizes.cornerRadius),
                color = AppTheme.colors.surface.fill,
                content = {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(AppTheme.sizes.contentPadding),
                    ) {
                        // Title and body both use the surface foreground colour and differ only in
                        // typography.
                        Text(
                            text = stringResource(titleRes),
                            color = AppTheme.colors.surface.foreground,
                            style = AppTheme.typography.title,
                        )
                        // The gap between title and body uses itemSpacing, while the gap before
                        // the button row uses the larger-purpose contentPadding.
                        VerticalSpacer(height = AppTheme.sizes.itemSpacing)
                        Text(
                            text = stringResource(bodyRes),
                            color = AppTheme.colors.surface.foreground,
                            style = AppTheme.typography.body,
                        )
                        VerticalSpacer(height = AppTheme.sizes.contentPadding)
                        // Arrangement.End pushes the single button to the trailing edge of the
                        // full-width row.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                        ) {
                            // Modifier order matters: clip precedes clickable so the ripple is
                            // bounded by the rounded shape, and padding follows clickable so the
                            // touch target includes the space around the label. The button has no
                            // container and is drawn as accent-coloured text.
                            Text(
                                text = stringResource(buttonRes),
                                modifier = Modifier
                                    .clip(RoundedCornerShape(AppTheme.sizes.itemSpacing))
                                    .clickable { onAction() }
                                    .padding(AppTheme.sizes.itemSpacing),
                                color = AppTheme.colors.surface.accent,
                                style = AppTheme.typography.button,
                            )
                        }
                    }
                },
            )
        },
    )
}
