package app.comments

import androidx.compose.runtime.Composable
import app.designsystem.components.SnackBarContent
import z0.x1_2

internal object ArticleCommentsSingletons {
  /**
   * Held in an object so the same lambda instance is reused across recompositions.
   */
  val topLevelScreenContent: @Composable (x1_2) -> Unit = { snackBarState ->
      SnackBarContent(snackbarState = snackBarState)
    }
}
