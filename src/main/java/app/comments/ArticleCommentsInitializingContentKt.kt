/*
 * Shows a full-size, centered placeholder while comments are being set up. It shows a loading
 * indicator while isLoading is true. Otherwise it shows a failure message with a retry action if
 * articleState is present.
 */
package app.comments

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.commentstate.ArticleState
import articlecomments.ui.components.CommentsContentLoading
import articlecomments.ui.components.CommentsContentLoadingFailure
import com.solrodor.news.R

@Composable
fun ArticleCommentsInitializingContent(
  modifier: Modifier = Modifier,
  isLoading: Boolean = false,
  articleState: ArticleState? = null,
  onRetry: () -> Unit = {},
) {
  Box(
    modifier = modifier.fillMaxSize(),
    contentAlignment = Alignment.Center,
  ) {
    // isLoading takes priority over articleState. If it is false and articleState is null, the Box
    // stays empty.
    when {
      isLoading -> {
        CommentsContentLoading()
      }
      articleState != null -> {
        CommentsContentLoadingFailure(onRefreshClick = onRetry, messageId = R.string.error_loading_comments)
      }
    }
  }
}
