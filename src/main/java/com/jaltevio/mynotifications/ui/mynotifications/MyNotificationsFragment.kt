/*
 * Hosts a Compose notifications screen in a Hilt-injected fragment and routes its actions.
 * onCreateView builds a ComposeView whose callbacks reach the view model. onViewCreated wires back
 * handling, collects UI events while the view is at least STARTED, and records a section view for
 * the navigation argument. Permission and settings events go to the injected InAppMessageHandler,
 * and each handled event is then removed from the view model. System back and the screen's back
 * button share one path: an app-wide event is emitted, a scroll position may be returned, and the
 * back stack is popped.
 */
package com.jaltevio.mynotifications.ui.mynotifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.events.AppEvent
import app.events.EventBus
import app.feed.model.NotificationPlacement
import app.push2.InAppMessageHandler
import app.resources.BackPressHandler
import coroutines.collectWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MyNotificationsFragment : MyNotificationsFragmentBase() {

    @Inject
    lateinit var notificationsManager: InAppMessageHandler
    private val viewModel: MyNotificationsViewModel by viewModels()
    private val args: MyNotificationsFragmentArgs by navArgs()
    private val backPressHandler = BackPressHandler()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the fragment's lifecycle, not viewLifecycleOwner, so the handler follows the
        // fragment as a whole.
        registerBackPressHandler(activity, lifecycle) { onBackPressed() }
        viewModel.getEvents()
            .collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleUiEvents)
        viewModel.trackSectionView(args.sectionTitle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The strategy is applied to a separate view; the returned view keeps the default strategy.
        ComposeView(requireContext()).setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        return ComposeView(requireContext()).apply {
            setContent {
                MyNotificationsScreen(
                    viewModel = viewModel,
                    notificationSections = viewModel.getSections(),
                    onBackClick = { onBackPressed() },
                    onSettingsClick = { viewModel.registerDevice(requireActivity()) }
                )
            }
        }
    }

    private fun onBackPressed() {
        // The emit runs asynchronously in the fragment's scope, and popBackStack below does not
        // wait for it.
        lifecycleScope.launch {
            EventBus.emit(AppEvent.MyNotificationsEvent)
        }

        // A bellPosition of 0 posts no result. Any other value, such as 5, is sent under
        // myNotificationsScrollPosition through the activity's fragment manager.
        if (args.bellPosition != 0) {
            requireActivity().supportFragmentManager.setFragmentResult(
                "myNotificationsScrollPositionRequest",
                bundleOf("myNotificationsScrollPosition" to args.bellPosition)
            )
        }
        findNavController().popBackStack()
    }

    private fun handleUiEvents(uiEvents: List<NotificationsUiEvent>) {
        uiEvents.forEach { uiEvent ->
            when (uiEvent.eventType) {
                NotificationsEventType.RequestNotificationsPermission -> requestNotificationsPermission()
                NotificationsEventType.OpenNotificationsSystemSettings -> openSystemSettings()
                NotificationsEventType.OpenArticleComments -> Unit
            }
            // Every event is removed after its branch runs, including OpenArticleComments, which
            // does nothing here.
            viewModel.removeEvent(uiEvent)
        }
    }

    private fun openSystemSettings() {
        // Returns without calling init when the fragment has no activity.
        notificationsManager.init(activity ?: return)
    }

    private fun requestNotificationsPermission() {
        // Unlike openSystemSettings, requireActivity throws when the fragment is detached.
        notificationsManager.show(requireActivity(), NotificationPlacement.MY_NOTIFICATIONS)
    }

    fun registerBackPressHandler(
        activity: FragmentActivity?,
        lifecycle: androidx.lifecycle.Lifecycle,
        onBackPressed: () -> Unit,
    ) {
        backPressHandler.bind(activity, lifecycle, onBackPressed)
    }
}
