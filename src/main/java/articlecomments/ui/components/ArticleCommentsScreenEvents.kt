/*
 * Shows the UI for the first pending comment event: a report confirmation dialog, a post-comment
 * notification box or an error floating notification. Dialog choices go back to the caller through
 * action, along with the flagged comment.
 */
package articlecomments.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.commentstate.CommentAction
import app.commentstate.CommentState
import app.resources.Drawables
import theme.AppTheme

@Composable
internal fun ArticleCommentsScreenEvents(
    modifier: Modifier,
    events: List<CommentState>,
    action: (CommentAction) -> Unit,
) {
    if (events.isEmpty()) return

    // Only the first event is drawn. Any later events in the list are ignored on this pass.
    when (val event = events.first()) {
        is CommentState.FlagComment -> {
            // Once confirmation is obtained, a flag event draws nothing.
            if (!event.isConfirmationObtained) {
                ArticleCommentReportDialog(
                    onConfirm = { action(CommentAction.ReportRequestAccepted(event.uiComment)) },
                    onDismiss = { action(CommentAction.ReportRequestDenied(event.uiComment)) },
                )
            }
        }

        is CommentState.PostComment -> {
            PostCommentNotificationBox(
                modifier = modifier,
                state = event.state,
            )
        }

        is CommentState.UserActionFailure -> {
            ActionStateFloatingNotification(
                modifier = modifier,
                textRes = event.type.message,
                iconRes = Drawables.ic_close_circle,
                colorScheme = AppTheme.colors.error,
            )
        }
    }
}
