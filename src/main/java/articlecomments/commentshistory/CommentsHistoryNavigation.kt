/*
 * Registers the comments-history destination with an optional nullable user_uuid query argument
 * that defaults to null. The screen content is taken from CommentsHistoryNavigationSingletons.
 */
package articlecomments.commentshistory

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

fun NavGraphBuilder.registerCommentsHistoryRoute() {
    composable(
        route = "comments_history_route?user_uuid={user_uuid}",
        arguments = listOf(
            navArgument(name = "user_uuid") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
        ),
        content = CommentsHistoryNavigationSingletons.navigationComposable,
    )
}
