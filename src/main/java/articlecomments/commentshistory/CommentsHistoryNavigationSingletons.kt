/*
 * Holds one shared composable lambda that shows the comments history content as a navigation
 * destination, ignoring the back stack entry.
 */
package articlecomments.commentshistory

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object CommentsHistoryNavigationSingletons {
    val navigationComposable: (@Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit)) = {
        ArticleCommentsHistoryContent()
    }
}
