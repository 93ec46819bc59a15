package messagecenter.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.feed.model.NotificationDisabledState
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterState.CenterArticleNotification
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterState.CenterCommentReply
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterState.CenterCommentVote
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterState.CenterNotification
import messagecenter.R
import theme.AppTheme

/**
 * The message centre's notifications, newest first as given: article pushes open the article,
 * comment replies and votes open the comment. The announcement (a kind of notification that is
 * off) sits above them until it is dismissed, as on the empty list.
 */
@Composable
internal fun MessageCenterList(
    modifier: Modifier,
    notifications: List<CenterNotification>,
    onArticleClick: (CenterArticleNotification) -> Unit,
    onReplyClick: (CenterCommentReply) -> Unit,
    onVoteClick: (CenterCommentVote) -> Unit,
    announcement: NotificationDisabledState?,
) {
    val dismissed = remember { mutableStateOf(false) }
    LazyColumn(modifier = modifier.fillMaxWidth()) {
        if (announcement != null && !dismissed.value) {
            item {
                MessageCenterAnnouncement(
                    modifier = Modifier.padding(AppTheme.sizes.spacing),
                    titleRes = announcement.titleResId,
                    messageRes = announcement.descriptionResId,
                    onCloseClick = {
                        dismissed.value = true
                        announcement.onDismissClick()
                    },
                    onButtonclick = announcement.onTurnOnClick,
                )
            }
        }
        items(notifications) { notification ->
            when (notification) {
                is CenterArticleNotification -> NotificationRow(
                    title = notification.headline,
                    text = notification.title,
                    date = notification.date,
                    isRead = notification.isRead,
                    onClick = { onArticleClick(notification) },
                )
                is CenterCommentReply -> NotificationRow(
                    title = notification.title,
                    text = notification.reply,
                    date = notification.date,
                    isRead = notification.isRead,
                    onClick = { onReplyClick(notification) },
                )
                is CenterCommentVote -> NotificationRow(
                    title = notification.title,
                    text = notification.comment + "\n" +
                        stringResource(R.string.message_center_vote_counts, notification.likes, notification.dislikes),
                    date = notification.date,
                    isRead = notification.isRead,
                    onClick = { onVoteClick(notification) },
                )
            }
            HorizontalDivider()
        }
    }
}

/** One notification: bold while unread. */
@Composable
private fun NotificationRow(title: String, text: String, date: String, isRead: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(AppTheme.sizes.spacingM),
    ) {
        Text(
            text = title,
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body,
            fontWeight = if (isRead) FontWeight.Normal else FontWeight.Bold,
        )
        Text(text = text, color = AppTheme.colors.text.secondary, style = AppTheme.typography.body)
        Text(text = date, color = AppTheme.colors.supportingText.secondary, style = AppTheme.typography.caption)
    }
}
