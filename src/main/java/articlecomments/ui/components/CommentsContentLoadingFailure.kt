/*
 * Shows a full-width error view at the top of a full-size column. Its message comes from the given
 * string resource, and its retry action calls onRefreshClick.
 */
package articlecomments.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.designsystem.components.ErrorAttrs
import app.designsystem.components.ErrorView as ErrorContent

@Composable
internal fun CommentsContentLoadingFailure(
    onRefreshClick: () -> Unit,
    @StringRes messageId: Int,
) = Column(
  modifier = Modifier.fillMaxSize(),
  verticalArrangement = Arrangement.Top,
) {
  // Only the error message is replaced; every other attribute keeps the value from
  // ErrorAttrs.defaults().
  ErrorContent(
      errorAttrs =
          ErrorAttrs.defaults()
              .copy(
                  errorMessage = stringResource(messageId),
              ),
      onRetry = onRefreshClick,
      modifier = Modifier.fillMaxWidth(),
  )
}
