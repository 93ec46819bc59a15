/*
 * Holds one shared composable lambda that renders snackbar data through SnackBarContent, so every
 * caller reuses the same instance.
 */
package app.comments

import androidx.compose.runtime.Composable
import app.designsystem.components.SnackBarContent
import androidx.compose.material3.SnackbarData as x1_2

internal object ArticleCommentsSingletons {
  val topLevelScreenContent: @Composable (x1_2) -> Unit = { snackBarState ->
      SnackBarContent(snackbarData = snackBarState)
    }
}
