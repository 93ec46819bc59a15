/*
 * Holds what the podcasts screen shows. Title, subtitle and theme must be given, and both flags
 * default to false.
 */
package app.podcasts.ui

import app.features.Audience
import podcast.PodcastModel

data class PodcastsUiState(
    val title: String,
    val subtitle: String,
    val isLoading: Boolean = false,
    val isLoadingFailed: Boolean = false,
    val podcasts: List<PodcastModel> = emptyList(),
    val theme: Audience,
)
