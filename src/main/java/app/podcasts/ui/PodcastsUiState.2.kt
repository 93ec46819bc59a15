/*
 * Immutable snapshot of the podcasts screen: header texts, loading and failure flags, the podcast
 * list and the audience theme.
 */
package app.podcasts.ui

import app.features.Audience
import podcast.PodcastModel

data class PodcastsUiState(
    val title: String,
    val subtitle: String,
    val isLoading: Boolean = false,
    val isLoadingFailed: Boolean = false,
    val podcasts: List<PodcastModel> = listOf(),
    val theme: Audience
)
