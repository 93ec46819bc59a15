/*
 * Hosts the Compose theme screen in a fragment by returning a ComposeView as the fragment's view.
 * Its composition is released when the view tree's lifecycle is destroyed, which ties it to the
 * fragment's view rather than to the fragment.
 */
package com.jaltevio.myaccount.ui.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.theme.appThemeScreen

/**
 * Fragment hosting the Compose app theme screen.
 */
class AppThemeFragment : Fragment() {
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Release the composition when the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            
            setContent {
                // findNavController here is the View extension called on this ComposeView. It is
                // looked up only when back is triggered, so the view is attached to the navigation
                // host by then.
                appThemeScreen(
                    onNavigateBack = { findNavController().navigateUp() }
                )
            }
        }
    }
}
