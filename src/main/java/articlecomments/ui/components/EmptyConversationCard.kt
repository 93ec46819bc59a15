/*
 * Shows an article's empty conversation by passing its title and subtitle, the audience and a
 * card-styled modifier to the shared empty-states card, with no scroll container.
 */
package articlecomments.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.features.Audience
import ui.cardModifier
import com.solrodor.news.R.string as ArticleCommentStrings

@Composable
fun EmptyConversationCard(
    modifier: Modifier = Modifier,
    audience: Audience = Audience.REGIONAL
) {
    // Only the title is uppercased; the subtitle keeps its resource casing.
    val title = stringResource(ArticleCommentStrings.comments_empty_state_title).uppercase()
    val subtitle = stringResource(ArticleCommentStrings.comments_empty_state_subtitle)
    CommentingEmptyStatesCard(modifier = cardModifier(modifier), audience = audience, title = title, subtitle = subtitle)
}
