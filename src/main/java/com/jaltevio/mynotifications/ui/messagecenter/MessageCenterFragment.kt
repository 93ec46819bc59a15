/*
 * Hosts the message center screen in a fragment and connects its Compose callbacks to navigation
 * and to the view model. Tapping an article navigates at once by app link. Tapping a reply or a
 * vote asks the view model to resolve the comment, and the result comes back later as an event in
 * the notifications list flow. handleUiEvents runs each event and then removes it through the view
 * model. Back presses from the screen and from the system both pop the navigation back stack.
 */
package com.jaltevio.mynotifications.ui.messagecenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import app.analytics3.ArticleEntryPoint
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.navigation2.navigateToDirections
import app.push2.InAppMessageHandler
import app.resources.BackPressHandler
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.mynotifications.ui.mynotifications.NotificationsEventType
import com.jaltevio.mynotifications.ui.mynotifications.NotificationsUiEvent
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterScreen
import com.jaltevio.mynotifications.ui.messagecenter.OpenContentInArticleCommentsResult
import app.deeplink.AppLink
import app.features.DeviceLayout
import app.navigation2.navigate as navigateToLink
import coroutines.collectWithLifecycle
import javax.inject.Inject

class MessageCenterFragment : MessageCenterFragmentBase() {

    /**
     * Only its isDisplayed() result is used here, passed to the screen as the system-notifications
     * flag.
     */
    @Inject
    lateinit var viewModelFactory: InAppMessageHandler

    @Inject
    lateinit var deviceConfig: DeviceLayout

    private val backPressHandler = BackPressHandler()

    private val viewModel: MessageCenterViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        ComposeView(requireContext()).setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        return ComposeView(requireContext()).apply {
            setContent {
                // Replies and votes take the same path: they do not navigate directly, and
                // navigation happens only once an OpenArticleComments event arrives. Article taps
                // carry the message center referrer.
                MessageCenterScreen(
                    messageCenterViewModel = viewModel,
                    onBackClicked = {
                        navigateBack()
                    },
                    onArticleOpen = { articleId ->
                        findNavController().navigateToLink(
                            AppLink.ExternalSingleArticle(
                                articleId,
                                referrer = ArticleEntryPoint.MESSAGE_CENTER.value,
                            ),
                            null,
                        )
                    },
                    onReplyClicked = { reply ->
                        viewModel.requestOpenContentInArticleComments(
                            contentContainerId = reply.contentContainerId,
                            contentId = reply.contentId,
                        )
                    },
                    onVoteClicked = { reaction ->
                        viewModel.requestOpenContentInArticleComments(
                            contentContainerId = reaction.contentContainerId,
                            contentId = reaction.contentId,
                        )
                    },
                    onManageNotificationsClicked = {
                        (requireActivity() as FlowHandler).onFlow(AppFlow.MyNotificationsFlow())
                    },
                    isTabletDevice = deviceConfig.isTablet,
                    isSystemNotificationsEnabled = viewModelFactory.isDisplayed(),
                )
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the fragment's lifecycle, so a system back press does the same as the screen's
        // back button.
        registerBackHandler(activity, lifecycle) { navigateBack() }
        // Collection is tied to the view lifecycle owner with STARTED as the state. Each emission
        // is a whole list of pending events.
        viewModel.notificationsList.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleUiEvents)
        // Runs each time the view is created, so returning to this fragment from the back stack
        // tracks the view again.
        viewModel.trackMessageCenterViewed()
    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    /**
     * Each event is removed after its branch runs, whatever its type, so handled events are
     * dropped from the pending list.
     */
    private fun handleUiEvents(uiEvents: List<NotificationsUiEvent>) {
        uiEvents.forEach { event ->
            when (event.eventType) {
                NotificationsEventType.RequestNotificationsPermission -> {
                    viewModel.requestNotificationPermission(requireActivity())
                }
                NotificationsEventType.OpenNotificationsSystemSettings -> {
                    viewModel.openNotificationCentreSettings(requireActivity())
                }
                NotificationsEventType.OpenArticleComments -> {
                    // The cast expects every OpenArticleComments event to carry this result type.
                    // Any other payload throws ClassCastException.
                    val result = event.data as OpenContentInArticleCommentsResult
                    openArticleComments(result.article, result.contentId)
                }
            }
            viewModel.removeNotification(event)
        }
    }

    /**
     * Uses generated directions and passes the comment's content id as contentUuid.
     */
    private fun openArticleComments(article: ArticleUi, contentId: String) {
        findNavController().navigateToDirections(
            MessageCenterDirections.actionToArticleComments(
                articleId = article.articleId,
                contentUuid = contentId,
            ),
        )
    }

    /**
     * Delegates to the fragment's single BackPressHandler for the given activity and lifecycle.
     */
    fun registerBackHandler(
        activity: FragmentActivity?,
        lifecycle: androidx.lifecycle.Lifecycle,
        onBackPressed: () -> Unit,
    ) {
        backPressHandler.bind(activity, lifecycle, onBackPressed)
    }
}
