/*
 * Hosts the article comments screens in a Compose navigation graph that opens on comments_route
 * and switches destinations without animation. ArticleCommentsNavHost creates the NavHost, and
 * buildNavGraph registers the conversation, thread and history destinations, handing the same
 * shared view model and action callback to the first two. A tapped comment reaches
 * navigateToComment or navigateToCommentDetail, which open the thread destination keyed by the
 * comment's uuid.
 */
package app.comments

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.articlecomments.conversation.addCommentsRoute
import app.comment.UiComment
import articlecomments.commentshistory.registerCommentsHistoryRoute
import comments.thread.commentsThreadScreen
import comments.thread.navigateToCommentsThread
import com.jaltevio.articlecomments.ui.ArticleCommentsSharedViewModel as ArticleCommentsViewModel

@Composable
public fun ArticleCommentsNavHost(modifier: Modifier = Modifier, navController: NavHostController = rememberNavController(), viewModel: ArticleCommentsViewModel = hiltViewModel(), action: (event: CommentsUiEvent) -> Unit) {
	// Callers may pass only the action: the nav controller is remembered across recompositions and
	// the view model comes from Hilt.
	NavHost(navController = navController, startDestination = "comments_route", modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center, route = "article_comments", enterTransition = {
		enterTransition()
	}, exitTransition = {
		exitTransition()
	}, sizeTransform = {
		sizeTransform()
	}) {
		buildNavGraph(viewModel, action, navController)
	}
}

/**
 * Returning None for both enter and exit makes each destination change instant.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition {
	return EnterTransition.None
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition {
	return ExitTransition.None
}

/**
 * With clip = false, content may draw outside the container's bounds while it resizes between
 * destinations.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.sizeTransform(): SizeTransform {
	return SizeTransform(clip = false)
}

private fun NavGraphBuilder.buildNavGraph(viewModel: ArticleCommentsViewModel, onAction: (event: CommentsUiEvent) -> Unit, navController: NavHostController) {
	addCommentsRoute(viewModel, { navigateToComment(navController, it) }, onAction)
	commentsThreadScreen(viewModel, { navigateToCommentDetail(navController, it) }, onAction)
	registerCommentsHistoryRoute()
}

/**
 * Opens the thread screen for this comment, identified only by its commentUuid.
 */
private fun navigateToComment(navController: NavHostController, uiComment: UiComment) {
	navController.navigateToCommentsThread(uiComment.commentUuid)
}

private fun navigateToCommentDetail(navController: NavHostController, uiComment: UiComment) {
	navController.navigateToCommentsThread(uiComment.commentUuid)
}
