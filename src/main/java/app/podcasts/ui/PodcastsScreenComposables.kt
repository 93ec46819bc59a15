/*
 * Holds small composables for the podcasts screen. The loading view and the spacer both size
 * themselves from the theme's standard spacing. ListItem draws nothing. The two grid helpers
 * render PodcastsGrid with a fixed PodcastsUiState that uses the NATIONAL audience and leaves
 * podcasts empty. One helper shows the loading state and the other shows the failed state.
 */
package app.podcasts.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.designsystem.components.LoadingView
import app.designsystem.components.VerticalSpacer
import app.features.Audience
import theme.AppTheme

object PodcastsScreenComposables {
    @Composable
    fun LoadingIndicator() {
        LoadingView(modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.sizes.standardSpacing))
    }

    @Composable
    fun StandardVerticalSpacer() {
        VerticalSpacer(height = AppTheme.sizes.standardSpacing)
    }

    @Composable
    fun ListItem() {
        // Intentionally renders nothing.
    }

    @Composable
    fun LoadingPodcastsGrid() {
        // Only isLoading is set here, so isLoadingFailed keeps its default of false.
        PodcastsGrid(
            uiState = PodcastsUiState(
                title = "Podcasts",
                subtitle = "Listen to Listen to exclusive podcasts from **Northgate Herald**",
                isLoading = true,
                theme = Audience.NATIONAL
            )
        )
    }

    @Composable
    fun LoadingFailedPodcastsGrid() {
        // Sets isLoadingFailed instead of isLoading, so isLoading keeps its default of false.
        PodcastsGrid(
            uiState = PodcastsUiState(
                title = "Podcasts",
                subtitle = "Listen to Listen to exclusive podcasts from **Northgate Herald**",
                isLoadingFailed = true,
                theme = Audience.NATIONAL
            )
        )
    }
}
