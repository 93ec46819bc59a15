/*
 * Holds one shared composable lambda that renders a snackbar's data with the design system's
 * SnackBarContent.
 */
package articlecomments.commentshistory

import androidx.compose.runtime.Composable
import androidx.compose.material3.SnackbarData as x1_2
import app.designsystem.components.SnackBarContent

object CommentsHistoryScreenSingletons {
    val screenComposable: @Composable (x1_2) -> Unit = {
        SnackBarContent(snackbarData = it)
    }
}
