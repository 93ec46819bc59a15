package com.jaltevio.myaccount.ui.newsletter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.x3_2
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import app.resources.StringRes
import app.ui.components.SimpleDialogs
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import app.navigation2.AppFlow
import com.jaltevio.navigation.ToFlowNavigatable
import coroutines.collectWithLifecycle
import newsletter.events.NewsletterUiEvent
import newsletter.events.SubscribeOutcome

class NewsletterFragment : BaseNewsletterFragment() {

    /**
     * This view model is scoped to this fragment, so it survives configuration changes but not
     * leaving the fragment.
     */
    private val viewModel: NewsletterViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(
            x3_2.c_2.b
        )

        setContent {
            NewsletterScreen(
                viewModel = viewModel,
                onBackClick = ::navigateBack,
                onMyAccountButtonClick = ::navigateToSsoNewsletters,
                onTitleButtonClick = ::navigateToSubscription
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Events are collected against the view lifecycle, only while it is at least STARTED.
        // Dialogs then open only while the fragment has a visible view and an attached activity.
        viewModel.eventsFlow.collectWithLifecycle(
            lifecycleOwner = viewLifecycleOwner,
            minActiveState = Lifecycle.State.STARTED,
            action = ::handleUiEvents
        )
    }

    /**
     * Events arrive as a list, and each is removed from the view model once handled. A recollected
     * flow then does not show the same dialog twice.
     */
    private fun handleUiEvents(events: List<NewsletterUiEvent>) {
        events.forEach { event ->
            when (event.eventType) {
                // Only the success dialog closes the screen, and only when its positive button is
                // pressed.
                SubscribeOutcome.SubscribeSuccessful ->
                    SimpleDialogs.showSimpleDialog(
                        requireActivity(),
                        title = StringRes.newsletter_dialog_success_title,
                        description = StringRes.newsletter_dialog_success_description,
                        positiveButtonText = StringRes.newsletter_dialog_button_success_text,
                        isDestructive = false,
                        onPositiveClick = { navigateBack() }
                    )
                // The error dialog has no click action, so the user stays on this screen after
                // dismissing it.
                SubscribeOutcome.SubscribeUnsuccessful ->
                    SimpleDialogs.showSimpleDialog(
                        requireActivity(),
                        title = StringRes.newsletter_dialog_error_title,
                        description = StringRes.newsletter_dialog_error_description,
                        positiveButtonText = StringRes.newsletter_dialog_button_error_text,
                        isDestructive = true
                    )
            }
            // Removal happens after the dialog is shown, for every outcome, so a handled event
            // never stays pending.
            viewModel.removeEvent(event)
        }
    }

    private fun navigateBack() {
        findNavController().f0()
    }

    /**
     * The host activity must implement ToFlowNavigatable, or this cast throws ClassCastException.
     */
    private fun navigateToSsoNewsletters() {
        (requireActivity() as ToFlowNavigatable).onFlow(AppFlow.AuthFlow(SsoEventOrigin.Newsletters))
    }

    private fun navigateToSubscription() {
        (requireActivity() as ToFlowNavigatable).onFlow(AppFlow.SubscriptionFlow(SubscriptionTrigger.NEWSLETTERS))
    }
}
