/*
 * Hosts the reading-history Compose screen inside a fragment, and back pops the back stack. When
 * an article is picked, it collects the view model's lookup flow. It hands each successful result
 * to the host activity as a single-article flow tagged with the reading-history referrer.
 */
package com.jaltevio.ixtetro.ui

import app.analytics3.ArticleEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import dagger.hilt.android.AndroidEntryPoint
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class ArticlesReadHistoryFragment : HiltArticlesReadHistoryFragment() {

    /**
     * Scoped to this fragment, so it survives configuration changes along with it.
     */
    private val viewModel: ArticlesReadHistoryViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the parent's view lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Each selection starts a new collection in the fragment's lifecycleScope, not the
                // view's, so it lasts until the fragment is destroyed. Several picks can run side
                // by side.
                ArticlesReadHistoryScreen(
                    onBackClick = {
                        NavHostFragment.findNavController(this@ArticlesReadHistoryFragment).popBackStack()
                    },
                    onArticleSelected = { articleId ->
                        viewModel.getArticle(articleId)
                            .onEach { article ->
                                when {
                                    // Every success emission navigates, and the host activity must
                                    // implement FlowHandler or the cast throws ClassCastException.
                                    article.isSuccess -> {
                                        (requireActivity() as FlowHandler).onFlow(
                                            AppFlow.SingleArticleFlow(
                                                articleUi = article.getOrThrow(),
                                                referrer = ArticleEntryPoint.READING_HISTORY.value,
                                            )
                                        )
                                    }

                                    // a failed lookup is ignored
                                    article.isFailure -> Unit
                                }
                            }
                            .launchIn(lifecycleScope)
                    }
                )
            }
        }
    }
}
