/*
 * Shows the podcasts Compose screen inside a fragment and ties it to the fragment's navigation: a
 * flag read from the arguments controls the root back button, and a callback leaves the journey by
 * navigating up.
 */
package com.jaltevio.podcast.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import podcast.ui.compose.PodcastsTopLevelScreen

class PodcastsFragment : HiltPodcastsFragment(0) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext()).apply {
            // Disposes the composition when the view's lifecycle ends rather than the fragment's,
            // since a back-stacked fragment can outlive its view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

        // Both absent arguments and an absent key yield false.
        val showBackButtonOnRoot = arguments?.getBoolean("showBackButtonOnRoot", false) ?: false

        composeView.setContent {
            PodcastsTopLevelScreen(
                showNav = showBackButtonOnRoot,
                exitPodcastJourney = { findNavController().navigateUp() },
            )
        }
        return composeView
    }
}
