/*
 * Hosts the comments screen in a ComposeView and turns the view model's one-off UI events into
 * navigation. The view model is scoped to this fragment, and events are collected only while its
 * view exists. Sign-in and subscription requests go to the host activity as AppFlow values. The
 * other events navigate with this fragment's NavController or send a feedback e-mail.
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
import androidx.navigation.fragment.findNavController
import app.comments.articleCommentsTopLevelScreen
import app.comments.feedback.FeedbackSender
import app.deeplink.AppLink
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.navigation2.navigate as navigateToLink
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import kotlinx.coroutines.launch

/**
 * The comments of one article (AppFlow.CommentsFlow, argument "articleId"): the comments screen,
 * and the requests it sends out of itself (sign-in, subscription, house rules, a commenter's
 * history, the e-mail about a blocked comment).
 */
class ArticleCommentsFragment : InjectableArticleCommentsFragment() {

    /**
     * Must be set before a blocked-comment event arrives; get() creates the sender on first use
     * and reuses it after.
     */
    lateinit var commentsFeedbackHandler: dagger.Lazy<FeedbackSender>

    private val viewModel: ArticleCommentsSharedViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Makes the composition follow the fragment's view lifecycle rather than window
            // attachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                articleCommentsTopLevelScreen(viewModel = viewModel, onBack = { findNavController().navigateUp() })
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Launched on the view lifecycle scope, so collection stops when the view is destroyed and
        // starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvents.collect { event ->
                when (event) {
                    // The cast throws ClassCastException if the host activity does not implement
                    // FlowHandler.
                    ArticleCommentsUiEvent.RequestAuthentication ->
                        (requireActivity() as FlowHandler).onFlow(AppFlow.AuthFlow(SsoEventOrigin.Comments))
                    ArticleCommentsUiEvent.RequestDisplaynameUpdate ->
                        findNavController().navigateToLink(AppLink.Username(), null)
                    ArticleCommentsUiEvent.RequestSubscription ->
                        (requireActivity() as FlowHandler).onFlow(AppFlow.SubscriptionFlow(SubscriptionTrigger.ARTICLE_COMMENT))
                    ArticleCommentsUiEvent.OpenHouseRules ->
                        findNavController().navigate(CommentsHistoryDirections.actionToHouseRules())
                    is ArticleCommentsUiEvent.OpenCommentsHistory ->
                        findNavController().navigate(CommentsHistoryDirections.actionToCommentsHistory(event.userUuid))
                    is ArticleCommentsUiEvent.SendFeedbackEmailForBlockedComment ->
                        viewModel.loadComment(event.comment.uuid)?.let { commentsFeedbackHandler.get().sendFeedback(it) }
                }
            }
        }
    }
}
