/*
 * Draws a transparent top bar with no title, whose back arrow and system back press run the same
 * action. The arrow and BackHandler are active on any route other than "podcasts", or whenever
 * exitAllowed is true. Back first tries to navigate up within navController.
 */
package podcast.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.NavHostController
import theme.JalteVioTheme

/**
 * Opting in is required because TopAppBar is experimental in Material3, and the arrow icon has no
 * content description.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JalteVioTopAppBar(
    showNavigationIcon: Boolean = true,
    onBackClick: () -> Unit = {}
) {
    TopAppBar(
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            navigationIconContentColor = JalteVioTheme.colors.topBar.icon
        ),
        title = {},
        navigationIcon = {
            if (showNavigationIcon) {
                IconButton(
                    onClick = onBackClick,
                    content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
                )
            }
        }
    )
}

@Composable
fun TransparentTopBar(
    navController: NavHostController,
    exitAllowed: Boolean,
    exitPodcastJourney: () -> Unit
) {
    val navBackStackEntry by navController.currentBackStackEntryAsState()

    // Keyed on the entry and exitAllowed, so the state is rebuilt when either changes. A null
    // entry hides the bar unless exitAllowed is true.
    val showTopBarState = remember(navBackStackEntry, exitAllowed) {
        derivedStateOf {
            // For example, route "podcasts" with exitAllowed false gives false, which hides the
            // arrow and leaves back presses to other handlers.
            navBackStackEntry?.let { it.destination.route != "podcasts" } == true || exitAllowed
        }
    }

    // The lambda is remembered so the arrow and BackHandler share one instance across
    // recompositions.
    val navigateBack = remember(navController, exitPodcastJourney) {
        {
            // When navigateUp returns false, the whole podcast journey is exited instead.
            if (!navController.navigateUp()) {
                exitPodcastJourney()
            }
        }
    }

    BackHandler(showTopBarState.value, navigateBack)

    JalteVioTopAppBar(showNavigationIcon = showTopBarState.value, onBackClick = navigateBack)
}
