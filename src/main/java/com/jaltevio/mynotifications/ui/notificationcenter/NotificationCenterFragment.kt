/*
 * Hosts the notification center screen as a Compose view, passing it the view model, device flags
 * and navigation callbacks. Once the view exists, back presses go to navigateUp. The fragment then
 * collects batches of one-off UI events from the view model while the view lifecycle is STARTED,
 * and after that starts the view model. Each event runs a permission request or opens system
 * settings against the current activity, and is then consumed on the view model.
 */
package com.jaltevio.mynotifications.ui.notificationcenter

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.w3_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.jaltevio.domain.model.MyNotificationsTrigger
import com.jaltevio.mynotifications.ui.mynotifications.ViewEvent
import com.jaltevio.mynotifications.ui.mynotifications.ViewEventType
import com.jaltevio.navigation.NavigationFlow
import com.jaltevio.navigation.ToFlowNavigatable
import com.jaltevio.navigation.navigateSafe
import config.DeviceConfig
import contact.ContactDirections
import coroutines.collectWhileStarted
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import origin.NavigationOrigin
import ui.BackPressHandler

@AndroidEntryPoint
class NotificationCenterFragment : Fragment() {

    /**
     * Injected by Hilt during attach, so it is set before onCreateView reads it.
     */
    @Inject
    lateinit var deviceConfig: DeviceConfig

    private val viewModel: NotificationCenterViewModel by viewModels()
    private val backPressHandler = BackPressHandler()

    @Inject
    lateinit var analytics: AnalyticsTracker

    /**
     * Forwards to the handler; onViewCreated calls it with the fragment's own lifecycle, not the
     * view lifecycle.
     */
    fun registerOnBackPressed(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit
    ) {
        backPressHandler.register(
            fragmentActivity,
            lifecycle,
            onBackPressed
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Sets the strategy on a separate instance; the returned view keeps the default strategy.
        ComposeView(requireContext()).setViewCompositionStrategy(w3_2.c_2)
        return ComposeView(requireContext()).apply {
            setContent {
                // The callbacks run later on user action, so requireActivity is resolved at that
                // time. The onboarding callback casts the activity to ToFlowNavigatable and throws
                // ClassCastException if the host doesn't implement it. Contact settings navigation
                // tags the destination with the NOTIFICATION_CENTER origin.
                NotificationCenterView(
                    notificationViewModel = viewModel,
                    navigateUp = { navigateUp() },
                    openNotificationsSystemSettings = { viewModel.enablePermissions(requireActivity()) },
                    navigateToOnBoarding = {
                        (requireActivity() as ToFlowNavigatable).showOnBoardingNotification(
                            NavigationFlow.MyNotificationsOnBoarding(onBoardingTrigger = MyNotificationsTrigger.SETTINGS)
                        )
                    },
                    deviceConfig = deviceConfig.isTablet(),
                    manageSnackbarScrollableTabRow = deviceConfig.manageSnackbarScrollableTabRow()(),
                    navigateToContactSettings = { id ->
                        findNavController().navigateSafe(
                            ContactDirections.ContactSettings(
                                contactConfigType = id,
                                origin = NavigationOrigin.NOTIFICATION_CENTER.value
                            )
                        )
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerOnBackPressed(activity, lifecycle) { navigateUp() }

        // Collecting on viewLifecycleOwner stops with the view, so a recreated view subscribes
        // again in its next onViewCreated.
        viewModel.uiEvents()
            .collectWhileStarted(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleUiEvents)
        // Called after the subscription is set up, so the collector is in place before the view
        // model begins its work.
        viewModel.start()
    }

    private fun navigateUp() {
        findNavController().navigateUp()
    }

    private fun handleUiEvents(events: List<ViewEvent>) {
        events.forEach { uiEvent ->
            when (uiEvent.type) {
                ViewEventType.RequestNotificationsPermission -> {
                    viewModel.requestNotificationsPermission(requireActivity())
                }
                ViewEventType.OpenNotificationsSystemSettings -> {
                    viewModel.openNotificationsSystemSettings(requireActivity())
                }
            }
            // Each event is consumed right after its action runs, whichever type it was.
            viewModel.consume(uiEvent)
        }
    }
}
