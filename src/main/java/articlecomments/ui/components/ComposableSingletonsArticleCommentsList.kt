/*
 * Holds two composable lambdas shared by the article comments list: item content showing a
 * full-width ConversationClosedBox, and a spacer sized to the theme's list-end spacing.
 */
package articlecomments.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.designsystem.components.VerticalSpacer
import theme.AppTheme

internal object ComposableSingletonsArticleCommentsList {
  /**
   * The Int parameter is ignored, so every index renders the same box.
   */
  val lambda1: @Composable (LazyItemScope.(Int) -> Unit) =
      { ConversationClosedBox(Modifier.fillMaxWidth()) }

  val lambda2: @Composable (LazyItemScope.() -> Unit) =
      { VerticalSpacer(height = AppTheme.sizes.listEndSpacing) }
}
