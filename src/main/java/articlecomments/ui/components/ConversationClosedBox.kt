/*
 * Shows the themed "conversation closed" message inside a padded box. The caller's modifier is
 * applied first, then the theme background and content padding.
 */
package articlecomments.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solrodor.news.R.string as ArticleCommentStrings
import theme.AppTheme

@Composable
fun ConversationClosedBox(modifier: Modifier = Modifier) {
    // Background is set before padding, so the colour also fills the padded area around the text.
    Box(
        modifier = modifier
            .background(AppTheme.colors.closedConversation().background())
            .padding(AppTheme.sizes.contentPadding())
    ) {
        Text(
            text = stringResource(ArticleCommentStrings.conversation_closed),
            color = AppTheme.colors.closedConversation().content(),
            style = AppTheme.typography.body(),
        )
    }
}
