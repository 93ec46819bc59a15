package articlecomments.commentshistory

import androidx.compose.runtime.Composable
import z0.x1_2

object CommentsHistoryScreenSingletons {
    /**
     * Passes the scaffold padding straight through to the snack bar content.
     */
    val screenComposable: @Composable (x1_2) -> Unit = {
        SnackBarContent(paddingValues = it)
    }
}
