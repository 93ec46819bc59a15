/*
 * Fills the available space with a column pinned to the top and shows a full-width LoadingView in
 * it, so the indicator sits at the top instead of centered.
 */
package articlecomments.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.designsystem.components.LoadingView

@Composable
internal fun CommentsContentLoading() {
  Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Top,
  ) {
    LoadingView(
        modifier = Modifier.fillMaxWidth(),
    )
  }
}
