/*
 * Hosts the Compose comments-history screen in a fragment. Its back action navigates up, and
 * tapping a comment's text loads that article through the view model. A loaded article is passed
 * to the host activity as a single-article flow tagged with the my-comments entry point.
 */
package com.jaltevio.articlecomments.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import app.analytics3.ArticleEntryPoint
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import articlecomments.commentshistory.ArticleCommentsHistoryScreen
import articlecomments.commentshistory.ArticleCommentsHistoryViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CommentsHistoryFragment : InjectableCommentsHistoryFragment() {

    /**
     * Scoped to this fragment through viewModels(), so the same instance outlives configuration
     * changes.
     */
    private val viewModel: ArticleCommentsHistoryViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext())
            .apply {
                // Inside apply and setContent, this means the ComposeView, so the fragment and the
                // view are bound to plain names for the lambdas below.
                val fragment = this@CommentsHistoryFragment
                val view = this
                // The composition is disposed with the view tree's lifecycle, so it ends when the
                // fragment's view is destroyed.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    ArticleCommentsHistoryScreen(
                        onBack = { view.findNavController().navigateUp() },
                        onTextClick = { articleId -> fragment.openArticle(articleId) },
                    )
                }
            }
    }

    /**
     * Requires the host activity to implement FlowHandler; otherwise the cast throws when
     * the article arrives.
     */
    private fun openArticle(articleId: String) {
        // Each tap starts a new collection in lifecycleScope, which is bound to the fragment, not
        // its view. Every successful result emitted opens the article flow.
        viewModel.getArticle(articleId)
            .onEach { result ->
                result.fold(
                    { articleUi ->
                        (requireActivity() as FlowHandler).onFlow(
                            AppFlow.SingleArticleFlow(
                                articleUi = articleUi,
                                referrer = ArticleEntryPoint.MY_COMMENTS.value
                            )
                        )
                    },
                    {
                        // a failure to load the article is ignored
                    }
                )
            }
            .launchIn(lifecycleScope)
    }
}
