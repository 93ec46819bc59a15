/*
 * Hosts the accessibility settings Compose screen in a fragment, and the screen's back request
 * pops the navigation back stack.
 */
package com.evlarex.accessibility

import accessibility.AccessibilitySettingsScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController

class AccessibilitySettingsFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view is destroyed, even while the
            // fragment itself stays on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The imported findNavController is the View extension, here called on the
                // ComposeView, so the view must sit under a navigation host when back is pressed.
                AccessibilitySettingsScreen(
                    onBack = {
                        findNavController().popBackStack()
                    },
                )
            }
        }
    }
}
