/*
 * Hosts the app icon picker as a Compose screen and carries out the view model's queued one-shot
 * events. The view model keeps pending events in a state flow. onViewCreated collects that flow
 * while the view is at least STARTED. handleUiEvents starts the subscription flow through the
 * activity, then removes each handled event by its uuid so the next emission does not repeat it.
 */
package com.jaltevio.myaccount.ui.appicon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.findNavController
import com.jaltevio.domain.util.SubscriptionTrigger
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import coroutines.collectWithLifecycle
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AppIconFragment : Hilt_AppIconFragment() {

    private val viewModel: AppIconViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AppIconScreen(
                viewModel,
                viewModel.loadIcons(requireActivity()),
                // Resolves to the ComposeView's nav controller
                onBack = { findNavController().popBackStack() }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is bound to viewLifecycleOwner, so events queued while the view is stopped
        // stay in the list and are handled once it starts again.
        viewModel.events.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleUiEvents)
    }

    private fun handleUiEvents(events: List<AppIconUiEvent>) {
        events.forEach {
            when(it.eventType) {
                // The cast requires the hosting activity to implement FlowHandler; any other
                // host throws here.
                AppIconEventType.OpenSubscriptionForm -> {
                    (requireActivity() as FlowHandler).onFlow(
                        AppFlow.SubscriptionFlow(
                            subscriptionTrigger = SubscriptionTrigger.APP_ICONS
                        )
                    )
                    // Removal updates the flow, which re-emits the remaining list. Without it, the
                    // same event would start the subscription flow again on every emission.
                    viewModel.removeEvent(it)
                }
            }
        }
    }

}
