/*
 * Builds episode routes with episodeId and source query arguments and registers the matching
 * composable destination, which shows PodcastEpisodeScreen.
 */
package app.episode

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import podcast.ui.compose.podcastsGraph

/**
 * The default source here is 1, which navigates with navOptions. The destination's default for a
 * missing source is 0.
 */
internal fun NavHostController.navigateToEpisode(
    episodeId: String,
    source: Int = 1,
    navOptions: NavOptions = androidx.navigation.navOptions { }
) {
    // Example: episodeId "abc" with source 2 gives "episode?episodeId=abc&source=2".
    val route = "episode?episodeId=$episodeId&source=$source"
    // Sources 0 and 2 ignore the caller's navOptions and use podcastsGraph; any other source
    // value navigates nowhere.
    when (source) {
        0, 2 -> navigate(route, podcastsGraph)

        1 -> navigate(route, navOptions)
    }
}

internal fun NavGraphBuilder.episodeDestination() {
    composable(
        route = "episode?episodeId={episodeId}&source={source}",
        arguments = listOf(
            navArgument("episodeId") { type = NavType.StringType },
            navArgument("source") {
                type = NavType.IntType
                // This applies only when a route leaves source out. navigateToEpisode always
                // includes it.
                defaultValue = 0
            }
        ),
        content = {
            PodcastEpisodeScreen()
        }
    )
}
