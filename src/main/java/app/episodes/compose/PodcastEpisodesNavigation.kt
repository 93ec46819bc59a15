/*
 * Wires the podcast episodes screen into Navigation Compose: a route with a channelId query
 * argument, a controller extension that fills it in, and a graph-builder extension that registers
 * the destination and shows PodcastEpisodes.
 */
package app.episodes.compose

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

// ------------------------------------------------------------------------------------------------
// Navigation <-> Composable.
// ------------------------------------------------------------------------------------------------

const val podcastEpisodesRouteBase = "podcast_episodes"
/**
 * The {channelId} placeholder must match the navArgument name below for the value to be parsed
 * into the entry's arguments.
 */
const val podcastEpisodesRoute = "$podcastEpisodesRouteBase?channelId={channelId}"

/**
 * Inserts channelId as given, without encoding; for example, "42" yields
 * podcast_episodes?channelId=42.
 */
fun NavHostController.navigateToPodcastEpisodes(
    channelId: String,
    navOptions: NavOptions = androidx.navigation.navOptions {
    }
) = navigate("$podcastEpisodesRouteBase?channelId=$channelId", navOptions)

fun NavGraphBuilder.podcastEpisodesDestination(
    onEpisodeClick: (String) -> Unit
) = composable(
    route = podcastEpisodesRoute,
    arguments = listOf(
        navArgument("channelId") {
            type = NavType.StringType
            nullable = false
        }
    )
) {
    PodcastEpisodes(
        onSelect = onEpisodeClick
    )
}
