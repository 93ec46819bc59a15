/*
 * Shows the comments history empty state by passing its title and subtitle, plus the audience and
 * a card-styled modifier, to the shared empty-states card inside a vertically scrollable box.
 */
package articlecomments.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.features.Audience
import ui.cardModifier
import com.solrodor.news.R.string as ArticleCommentStrings

@Composable
fun EmptyCommentsHistoryCard(
    modifier: Modifier = Modifier,
    audience: Audience = Audience.REGIONAL
) {
    // This box uses a fresh Modifier, so the caller's modifier reaches only the inner card.
    Box(
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        val title = stringResource(ArticleCommentStrings.comments_history_empty_state_title)
        val subtitle = stringResource(ArticleCommentStrings.comments_history_empty_state_subtitle)
        CommentingEmptyStatesCard(modifier = cardModifier(modifier), audience = audience, title = title, subtitle = subtitle)
    }
}
