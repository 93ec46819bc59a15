/*
 * Shows a Compose screen inside a fragment, and the screen's back action pops this fragment off
 * the navigation back stack.
 */
package com.jaltevio.myaccount.ui.appdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.appdetails.AppDetailsScreen

class AppDetailsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Disposal follows the view lifecycle, so the composition ends when the fragment's view is
        // destroyed, even if the fragment itself stays on the back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AppDetailsScreen(
                onBackClick = { findNavController().popBackStack() }
            )
        }
    }

}
