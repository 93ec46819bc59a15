/*
 * Keeps the message center's reusable announcement composables as vals of one object, so each
 * lambda is built once when the object initializes and is then reused. The close icon and button
 * label lambdas take their colors and typography from AppTheme. The other three pass a title and
 * message resource pair to MessageCenterAnnouncement, one for each empty state.
 */
package messagecenter.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources.Drawables
import notifications.R
import theme.AppTheme
import messagecenter.R as MessageCenterR

internal object ComposableSingletonsAnnouncement {
    /**
     * Tints the close drawable with the theme's icon content color; the content description is a
     * fixed literal.
     */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = Drawables.ic_close),
            contentDescription = "Close",
            tint = AppTheme.colors.iconColors.content
        )
    }
    /**
     * The RowScope receiver fits a button's content slot; the label comes from the aliased message
     * center R.
     */
    val buttonTextLambda: @Composable RowScope.() -> Unit = {
        val buttonText: String = stringResource(MessageCenterR.string.message_center_announcement_button_text)
        Text(
            text = buttonText,
            color = AppTheme.colors.buttonColors.content,
            style = AppTheme.typography.button
        )
    }
    /**
     * Title and message come from notifications.R, not the aliased message center R.
     */
    val noCommentNotificationsLambda: @Composable () -> Unit = {
        MessageCenterAnnouncement(
            titleRes = R.string.message_center_announcement_no_comment_notifications_title,
            messageRes = R.string.message_center_announcement_no_comment_notifications_description
        )
    }
    val noArticleNotificationsLambda: @Composable () -> Unit = {
        MessageCenterAnnouncement(
            titleRes = R.string.message_center_announcement_no_article_notifications_title,
            messageRes = R.string.message_center_announcement_no_article_notifications_description
        )
    }
    /**
     * Same pattern for the generic no content case.
     */
    val noContentLambda: @Composable () -> Unit = {
        MessageCenterAnnouncement(
            titleRes = R.string.message_center_announcement_no_content_title,
            messageRes = R.string.message_center_announcement_no_content_description
        )
    }
}
