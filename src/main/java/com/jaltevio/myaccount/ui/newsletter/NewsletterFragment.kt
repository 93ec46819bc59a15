/*
 * Hosts the newsletter screen in a Compose view and turns the view model's one-off events into
 * dialogs and navigation. The screen gets three callbacks: going back pops the navigation stack,
 * while signing in and opening subscriptions hand an AppFlow to the host activity. Events are
 * collected only while the view is at least STARTED, and each is removed from the view model after
 * it is handled.
 */
package com.jaltevio.myaccount.ui.newsletter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import app.resources.StringRes
import app.ui.components.SimpleDialogs
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import coroutines.collectWithLifecycle
import newsletter.events.NewsletterUiEvent
import newsletter.events.SubscribeOutcome

class NewsletterFragment : BaseNewsletterFragment() {

    private val viewModel: NewsletterViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle, which can end before
        // the fragment itself does.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        setContent {
            NewsletterScreen(
                viewModel = viewModel,
                onBack = ::navigateBack,
                onLogin = ::navigateToSsoNewsletters,
                onMyNewsletters = ::navigateToSubscription
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Uses viewLifecycleOwner rather than the fragment, so collection stops with the view and
        // starts again for a recreated view.
        viewModel.eventsFlow.collectWithLifecycle(
            lifecycleOwner = viewLifecycleOwner,
            state = Lifecycle.State.STARTED,
            flowCollector = ::handleUiEvents
        )
    }

    private fun handleUiEvents(events: List<NewsletterUiEvent>) {
        // A single emission can carry several events; they are handled one after another in list
        // order.
        events.forEach { event ->
            when (event.eventType) {
                // Only the success dialog's button navigates, popping back to the previous screen;
                // the error dialog just closes.
                SubscribeOutcome.SubscribeSuccessful ->
                    SimpleDialogs.showSimpleDialogRes(
                        requireActivity(),
                        titleResId = StringRes.newsletter_dialog_success_title,
                        descriptionResId = StringRes.newsletter_dialog_success_description,
                        buttonTextResId = StringRes.newsletter_dialog_button_success_text,
                        onButtonClick = { navigateBack() }
                    )
                SubscribeOutcome.SubscribeUnsuccessful ->
                    SimpleDialogs.showSimpleDialogRes(
                        requireActivity(),
                        titleResId = StringRes.newsletter_dialog_error_title,
                        descriptionResId = StringRes.newsletter_dialog_error_description,
                        buttonTextResId = StringRes.newsletter_dialog_button_error_text
                    )
            }
            // Marks the event as handled in the view model, so a later emission of the list does
            // not show the same dialog again.
            viewModel.removeEvent(event)
        }
    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    /**
     * The host activity must implement FlowHandler, or this cast throws ClassCastException.
     */
    private fun navigateToSsoNewsletters() {
        (requireActivity() as FlowHandler).onFlow(AppFlow.AuthFlow(SsoEventOrigin.Newsletters))
    }

    /**
     * Needs the same FlowHandler host as the sign-in route and starts subscriptions with the
     * NEWSLETTERS trigger.
     */
    private fun navigateToSubscription() {
        (requireActivity() as FlowHandler).onFlow(AppFlow.SubscriptionFlow(SubscriptionTrigger.NEWSLETTERS))
    }
}
