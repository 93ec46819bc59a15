/*
 * Builds the podcast navigation graph, which runs from the podcast list to a channel's episodes to
 * a single episode, and turns view-model navigation events into navigation calls. The click
 * callbacks navigate directly. Queued events in uiState.navEvents are handled in a SideEffect
 * after each composition. Each pass handles only the head of the queue and then asks the view
 * model to remove it by id, so the queue drains one event per composition.
 */
package podcast.ui.compose

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import app.episode.episodeDestination
import app.episode.navigateToEpisode
import app.episodes.compose.navigateToPodcastEpisodes
import app.episodes.compose.podcastEpisodesDestination
import app.podcasts.ui.podcastsScreen
import com.jaltevio.podcast.ui.NavigationEvent
import com.jaltevio.podcast.ui.PodcastTopLevelViewModel

/**
 * Pops the entire podcasts_flow graph, including its start destination, before navigating.
 * launchSingleTop stops a repeat of the current top destination from being stacked.
 */
val podcastsGraph: NavOptions = navOptions {
    popUpTo("podcasts_flow") {
        inclusive = true
    }
    launchSingleTop = true
}

@Composable
internal fun PodcastsNavHost(
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController(),
    viewModel: PodcastTopLevelViewModel = viewModel(),
) {
    // The flow is collected only while the lifecycle is at least STARTED, so events arriving in
    // the background wait in the queue until the screen is visible.
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()

    NavHost(
        navController = navController,
        route = "podcasts_flow",
        startDestination = "podcasts",
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        sizeTransform = { SizeTransform(clip = false) },
        builder = {
            podcastsScreen { channelId -> navController.navigateToPodcastEpisodes(channelId) }
            podcastEpisodesDestination { episodeId ->
                navController.navigateToEpisode(episodeId)
            }

            episodeDestination()
        }
    )

    // Handle the first pending navigation event after composition
    SideEffect {
        // An empty queue does nothing; with several queued events, only the first is handled in
        // this pass.
        val event = uiState.navEvents.firstOrNull()
        if (event != null) {
            when (event) {
                is NavigationEvent.NavigateToEpisode -> {
                    navController.navigateToEpisode(event.episodeId, event.source)
                    // Removal comes after navigating because SideEffect runs after every
                    // successful composition; without it the same event would navigate again on
                    // the next recomposition.
                    viewModel.removeItem(event.id)
                }

                is NavigationEvent.NavigateToPodcast -> {
                    // These options clear the current podcast flow back stack so the channel's
                    // episodes screen opens from a fresh stack.
                    navController.navigateToPodcastEpisodes(
                        channelId = event.channelId,
                        navOptions = podcastsGraph,
                    )
                    viewModel.removeItem(event.id)
                }
            }
        }
    }
}
