/*
 * Registers PodcastsScreen under the "podcasts" route and passes it the caller's String click
 * handler unchanged.
 */
package app.podcasts.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

fun NavGraphBuilder.podcastsScreen(
    onPodcastClick: (String) -> Unit
) {
    composable(
        route = "podcasts"
    ) {
        PodcastsScreen(
            onPodcastClick = onPodcastClick,
        )
    }
}
