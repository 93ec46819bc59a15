/*
 * Hosts the house rules Compose screen in a fragment: onCreateView returns a ComposeView showing
 * ArticleCommentsHouseRulesScreen, whose back action pops this destination through the navigation
 * controller.
 */
package com.jaltevio.articlecomments.ui.rules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ArticleCommentsHouseRulesFragment : HiltArticleCommentsHouseRulesFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment view's lifecycle is destroyed, rather
            // than waiting for the view to detach from its window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                ArticleCommentsHouseRulesScreen(onBack = { findNavController().navigateUp() })
            }
        }
    }
}
