/*
 * Shows a dialog that asks the user to confirm reporting a comment. It has a resource-backed
 * title, two body paragraphs, and confirm and dismiss buttons. The caller's onConfirm and
 * onDismiss go unchanged to JalteVioDialog. Both default to empty lambdas, so a caller that omits
 * them gets buttons that run no code of their own.
 */
package articlecomments.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.designsystem.components.JalteVioDialog
import com.solrodor.news.R.string as ArticleCommentStrings
import theme.AppTheme

/**
 * A comment dialog for flagging inappropriate comments
 */
@Composable
fun ArticleCommentReportDialog(
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {},
) {
    JalteVioDialog(
        title = stringResource(ArticleCommentStrings.report_dialog_title),
        content = {
            FlagArticleCommentDialogText()
        },
        confirmButtonText = stringResource(ArticleCommentStrings.report_dialog_positive_action),
        dismissButtonText = stringResource(ArticleCommentStrings.report_dialog_negative_action),
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}

@Composable
private fun FlagArticleCommentDialogText() {
    // The gap between the two paragraphs comes from the theme's content spacing rather than a
    // fixed value.
    Column( verticalArrangement = Arrangement.spacedBy( AppTheme.sizes.contentSpacing )) {
        Text(
            text = stringResource(ArticleCommentStrings.report_dialog_message_info),
            style = AppTheme.typography.body,
        )
        // The second paragraph uses the theme's alert color so the warning stands apart from the
        // neutral information text above it.
        Text(
            text = stringResource(ArticleCommentStrings.report_dialog_message_alert),
            color = AppTheme.colors.alert.main,
            style = AppTheme.typography.body
        )
    }
}
