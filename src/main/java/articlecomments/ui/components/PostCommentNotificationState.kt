/*
 * Defines three comment-posting states, Successful, Failed and Ongoing. Each fixes a colour
 * scheme, a message and an optional icon, which PostCommentNotificationBox reads to render the
 * notification.
 */
package articlecomments.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import app.theme2.LayerScheme
import theme.AppTheme
import com.solrodor.news.R.drawable as Drawables
import com.solrodor.news.R.string as ArticleCommentStrings

sealed class PostCommentNotificationState(
    val colorScheme: @Composable () -> LayerScheme,
    @StringRes val text: Int,
    // -1 when the state has no icon
    @DrawableRes val iconRes: Int = -1
) {
    data object Successful : PostCommentNotificationState(
        colorScheme = @Composable { AppTheme.colors.foreground },
        text = ArticleCommentStrings.comment_sent,
        iconRes = Drawables.ic_check_circle
    )

    data object Failed : PostCommentNotificationState(
        colorScheme = @Composable { AppTheme.colors.error },
        text = ArticleCommentStrings.failed_to_send_comment,
        iconRes = Drawables.ic_close_circle
    )

    /**
     * No icon is given, so iconRes stays -1; the box shows a loading wheel instead.
     */
    data object Ongoing : PostCommentNotificationState(
        colorScheme = @Composable { AppTheme.colors.foreground },
        text = ArticleCommentStrings.sending_comment,
    )
}
