/*
 * Registers the thread destination with a required string thread_id argument. This is the same key
 * that CommentsThreadViewModel reads from its SavedStateHandle. The destination builds the view
 * model through a Hilt factory, supplying the repository and event handler held by the shared view
 * model. navigateToCommentsThread builds the matching route.
 */
package comments.thread

import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navOptions
import com.jaltevio.articlecomments.ui.ArticleCommentsSharedViewModel as ArticleCommentsViewModel
import app.comments.CommentsUiEvent
import app.comment.UiComment

fun NavGraphBuilder.commentsThreadScreen(
    sharedViewModel: ArticleCommentsViewModel,
    onExpandThreadClick: (UiComment) -> Unit,
    action: (CommentsUiEvent) -> Unit
) {
    composable(route = "comments_thread_route?thread_id={thread_id}", arguments = listOf(
        navArgument("thread_id") { type = NavType.StringType; nullable = false }
    )) {
        val viewModel = hiltViewModel<CommentsThreadViewModel, CommentsThreadViewModelFactory>(
            creationCallback = remember(sharedViewModel) {
                { factory: CommentsThreadViewModelFactory ->
                    factory.create(
                        commentsRepository = sharedViewModel.articleCommentsRepository,
                        uiEventHandle = sharedViewModel.uiEventHandle
                    )
                }
            }
        )
        ArticleCommentsThreadScreen(
            sharedViewModel = sharedViewModel,
            viewModel = viewModel,
            onExpandThreadClick = onExpandThreadClick,
            action = action
        )
    }
}

internal fun NavHostController.navigateToCommentsThread(
    threadUuid: String,
    navOptions: NavOptions = navOptions { }
) {
    // The id is placed into the query string as given and is read back under the thread_id key.
    navigate("comments_thread_route?thread_id=$threadUuid", navOptions)
}
