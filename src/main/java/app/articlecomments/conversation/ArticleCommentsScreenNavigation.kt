/*
 * Registers the "comments_route" destination on a navigation graph. It builds the route's view
 * model through a Hilt assisted factory fed from the shared view model, then renders
 * ArticleCommentsScreen with both view models and the caller's callbacks.
 */
package app.articlecomments.conversation

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.jaltevio.articlecomments.ui.ArticleCommentsSharedViewModel
import app.comment.UiComment
import app.comments.CommentsUiEvent

fun NavGraphBuilder.addCommentsRoute(
    sharedViewModel: ArticleCommentsSharedViewModel,
    onExpandThreadClick: (commentIdentifier: UiComment) -> Unit,
    action: (CommentsUiEvent) -> Unit
) {
    composable("comments_route") {
        // The creation callback hands over the shared view model's repository, event handler and
        // content UUID, so both view models work on the same objects.
        val viewModel = hiltViewModel<ArticleCommentsViewModel, CommentsViewModelFactory>(
            creationCallback = { factory ->
                factory.create(
                    sharedViewModel.articleCommentsRepository,
                    sharedViewModel.uiEventHandle,
                    sharedViewModel.contentUuid,
                )
            }
        )

        ArticleCommentsScreen(
            sharedViewModel = sharedViewModel,
            viewModel = viewModel,
            onExpandThreadClick = onExpandThreadClick,
            action = action
        )
    }
}
