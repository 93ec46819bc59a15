/*
 * Renders the message center's empty state: an optional dismissible announcement card built from a
 * disabled-notification state, followed by a fixed title, headline, confetti illustration and
 * footer in a padded, full-width column. Whether the card shows depends on both the passed state
 * and a local dismissed flag. Closing the card hides it at once and also forwards the dismissal to
 * the state's callback.
 */
package messagecenter.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import app.designsystem.components.VerticalSpacer
import app.feed.model.NotificationDisabledState
import app.semantics.drawableId
import mynotifications.R
import theme.AppTheme

/**
 * Shown if there are no notifications in the message center
 */
@Composable
internal fun MessageCenterEmptyList(
    notification: NotificationDisabledState?,
) {
    // The flag lives only as long as this composition and is not saved. If this composable leaves
    // and re-enters composition while the state is still non-null, the card shows again.
    val dismissed = remember { mutableStateOf(false) }
    // The local flag is set first, so the card disappears on the next recomposition whatever the
    // callback does. The trailing Unit makes the lambda return Unit instead of the nullable Unit?
    // of the safe call.
    val onDismissClick = {
        dismissed.value = true
        notification?.onDismissClick()
        Unit
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = AppTheme.sizes.spacing,
                top = AppTheme.sizes.topSpacing,
                end = AppTheme.sizes.spacing,
                bottom = AppTheme.sizes.spacing
            ),
    ) {
        // With a null state, or after a local dismissal, only the default content below is drawn.
        if (notification != null && !dismissed.value) {
            MessageCenterAnnouncement(
                titleRes = notification.titleResId,
                messageRes = notification.descriptionResId,
                onCloseClick = onDismissClick,
                onButtonclick = notification.onTurnOnClick
            )
            // This spacer is emitted only together with the card, so the default content gets no
            // extra top gap when the card is absent.
            VerticalSpacer(height = AppTheme.sizes.spacing)
        }
        Text(
            text = stringResource(id = R.string.default_notification_title),
            modifier = Modifier.padding(bottom = AppTheme.sizes.sectionSpacing),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.title,
        )
        Text(
            text = stringResource(id = R.string.default_notification_headline),
            color = AppTheme.colors.text.secondary,
            style = AppTheme.typography.headline,
        )
        VerticalSpacer(height = AppTheme.sizes.spacing)
        Image(
            painter = painterResource(id = R.drawable.ic_confetti),
            contentDescription = null,
            modifier = Modifier
                .size(AppTheme.sizes.illustrationSize)
                .semantics {
                    // Records the drawable resource id in the image's semantics, apart from the
                    // null content description that leaves the image unlabeled.
                    drawableId = R.drawable.ic_confetti
                }
                .align(Alignment.CenterHorizontally),
        )
        VerticalSpacer(height = AppTheme.sizes.sectionSpacing)
        Text(
            text = stringResource(id = R.string.message_center_empty_screen_footer),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = AppTheme.colors.supportingText.primary,
            style = AppTheme.typography.footer
        )
    }
}
