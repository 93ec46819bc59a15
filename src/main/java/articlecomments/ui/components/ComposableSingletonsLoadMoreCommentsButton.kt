/*
 * Holds one shared composable lambda with a RowScope receiver that renders the localized
 * load-more-comments text.
 */
package articlecomments.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solrodor.news.R.string as ArticleCommentStrings

internal object ComposableSingletonsLoadMoreCommentsButton {
  val lambda1: @Composable (RowScope.() -> Unit) =
      { Text(text = stringResource(ArticleCommentStrings.load_more_comments)) }
}
