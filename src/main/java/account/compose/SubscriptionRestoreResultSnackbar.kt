/*
 * Draws a themed Material 3 snackbar for a subscription restore result. The public composable
 * casts the snackbar's visuals to SubscriptionRestoreResultSnackbarVisuals, wraps them in a
 * Snackbar with the given colors and passes the content color down through LocalContentColor. The
 * private content composable reads that color back and lays out an optional title, the message and
 * a row of buttons. Button clicks report a RestoreAction through onAction, while the close icon
 * dismisses through the SnackbarData.
 */
package account.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import app.designsystem.components.FilledButton
import app.designsystem.components.TextButton
import app.designsystem.components.VerticalSpacer
import app.theme2.SnackbarColors
import app.resources.Drawables
import app.consent3.StringRes
import theme.AppTheme
import app.semantics.withKey as drawableRes

@Composable
fun SubscriptionRestoreResultSnackbar(
    modifier: Modifier = Modifier,
    onAction: (RestoreAction) -> Unit = {},
    snackbarData: SnackbarData,
    colors: SnackbarColors = AppTheme.colors.defaultSnackbar(),
) {
    // The cast throws ClassCastException for any other visuals, so this composable may only render
    // snackbars shown with SubscriptionRestoreResultSnackbarVisuals.
    val visuals = snackbarData.visuals as SubscriptionRestoreResultSnackbarVisuals
    Snackbar(
        modifier = modifier
            .padding(AppTheme.sizes.spacing),
        shape = RoundedCornerShape(AppTheme.sizes.cornerRadius),
        containerColor = colors.containerColor,
        contentColor = colors.contentColor,
    ) {
        // Children that read LocalContentColor, including the content's own lookup, get the
        // snackbar's content color instead of the surrounding one.
        CompositionLocalProvider(LocalContentColor provides colors.contentColor) {
            SubscriptionRestoreResultSnackbarContent(
                visuals = visuals,
                onDismiss = { snackbarData.dismiss() },
                onAction = onAction,
            )
        }
    }
}

@Composable
private fun SubscriptionRestoreResultSnackbarContent(
    visuals: SubscriptionRestoreResultSnackbarVisuals,
    onAction: (RestoreAction) -> Unit,
    onDismiss: () -> Unit = {},
) {
    Column(
        modifier = Modifier.testTag("subscriptionNotFoundSnackbar"),
        verticalArrangement = Arrangement.spacedBy(AppTheme.sizes.spacing),
    ) {
        val contentColor = LocalContentColor.current
        // When the title is null it is left out entirely, so the message becomes the first item in
        // the column.
        if (visuals.title != null) {
            Text(
                text = visuals.title,
                color = contentColor,
                style = AppTheme.typography.title,
            )
        }
        Text(
            visuals.message,
            color = contentColor,
            style = AppTheme.typography.body,
        )
        // This spacer adds to the column's spacedBy gap, so the button row sits about twice the
        // spacing below the message.
        VerticalSpacer(height = AppTheme.sizes.spacing)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.sizes.spacing, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (visuals.registerOrSignInActionLabel != null) {
                // The weighted Box takes all leftover width, so the sign-in text button sits at
                // the start and the other buttons at the end; without the label, every button
                // packs to the end.
                Box(modifier = Modifier.weight(1f)) {
                    TextButton(
                        onClick = {
                            onAction(RestoreAction.SignInOrRegister)
                        },
                        colors = ButtonDefaults.textButtonColors().copy(contentColor = contentColor),
                    ) {
                        Text(visuals.registerOrSignInActionLabel)
                    }
                }
            }
            FilledButton(
                modifier = Modifier,
                onClick = {
                    onAction(RestoreAction.Subscribe)
                },
            ) {
                Text(visuals.subscribeActionLabel)
            }
            IconButton(
                onClick = onDismiss,
                modifier = Modifier
                    .semantics {
                        // Attaches Drawables.ic_close to the button's semantics through the
                        // imported withKey function.
                        drawableRes(Drawables.ic_close)
                    },
            ) {
                Icon(
                    painter = painterResource(Drawables.ic_close),
                    contentDescription = stringResource(StringRes.dismiss),
                    tint = contentColor,
                )
            }
        }
    }
}
