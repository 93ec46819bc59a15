/*
 * Hosts the podcast journey inside the app theme with a Scaffold that supplies a transparent top
 * bar and a snackbar host. One SnackbarHostState is created per composition and provided through
 * sharedState, so any screen under the nav host can show snackbars in this Scaffold's host. The
 * top bar and PodcastsNavHost receive the same navController, so the bar acts on the back stack
 * the host displays. The same view model instance is also passed down, so navigation events reach
 * that host. showNav only decides whether the bar offers exitPodcastJourney.
 */
package podcast.ui.compose

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.jaltevio.podcast.ui.PodcastTopLevelViewModel
import podcast.ui.components.TransparentTopBar
import theme.JalteVioTheme

/**
 * The opt-in covers testTagsAsResourceId. The lint suppression is needed because the content
 * lambda ignores the Scaffold padding, so content is not inset for the top bar.
 */
@OptIn(ExperimentalComposeUiApi::class)
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun PodcastsTopLevelScreen(
    showNav: Boolean,
    exitPodcastJourney: () -> Unit,
    viewModel: PodcastTopLevelViewModel = viewModel(),
    navController: NavHostController = rememberNavController(),
) {
    JalteVioTheme {
        // remember keeps one host across recompositions; the provided value and SnackbarHost must
        // be this same instance for snackbars to appear.
        val snackBarHostState = remember { SnackbarHostState() }
        CompositionLocalProvider(
            sharedState provides snackBarHostState,
        ) {
            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                topBar = {
                    TransparentTopBar(
                        navController = navController,
                        exitAllowed = showNav,
                        exitPodcastJourney,
                    )
                },
                snackbarHost = {
                    SnackbarHost(hostState = snackBarHostState)
                },
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    PodcastsNavHost(
                        navController = navController,
                        viewModel = viewModel,
                    )
                }
            }
        }
    }
}
