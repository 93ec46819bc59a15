/*
 * Runs a newsletter sign-up step in which skip, back, a successful subscription and the
 * login-required dialog's button all end in navigateToNextStep. The join button's behaviour is
 * chosen once, when the view is created, from whether viewModel.userToken is empty. Subscription
 * results arrive as a list of events on viewModel.events. Each event is handled while the view is
 * at least STARTED and then removed from the view model so it is not handled again.
 */
package com.jaltevio.subscription.ui.newsletter

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import app.deeplink.AppLink
import app.resources.BackPressHandler
import app.resources.StringRes
import com.jaltevio.subscription.databinding.FragmentSubscriptionNewsletterBinding
import app.subscription.ids.LayoutIds
import app.ui.applyPaddings
import app.ui.components.SimpleDialogs
import app.view.extensions.disableClickTemporarily
import app.view.extensions.viewBinding
import app.navigation2.navigateWithPopUp
import coroutines.collectWithLifecycle
import newsletter.events.NewsletterUiEvent
import newsletter.events.SubscribeOutcome

class SubscriptionNewsletterFragment : NewsletterBaseFragment(LayoutIds.fragment_subscription_newsletter) {

    val viewModel: SubscriptionNewsletterViewModel by viewModels()

    private val backPressHandler: BackPressHandler = BackPressHandler()

    private val binding by viewBinding(FragmentSubscriptionNewsletterBinding::bind)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        applyContentPaddings()
        // Back press is bound to the fragment's lifecycle, not the view lifecycle, and skips this
        // step instead of leaving the flow.
        registerBackPress(activity, lifecycle,
            onBackPressed = {
                navigateToNextStep()
            })
        setupSkipButton()
        setupButtons()
        // events is a StateFlow holding a list, so any event not removed would be delivered again
        // whenever collection restarts.
        viewModel.events.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleUiEvents)
    }

    private fun applyContentPaddings() {
        binding.apply {
            // Keep the content clear of the system bars and the keyboard.
            this.clContent.applyPaddings(
                typeMask = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime(),
            ) {
                // Only the left, right and bottom insets are applied, and the existing top padding
                // is left unchanged.
                updatePadding(left = it.left, right = it.right, bottom = it.bottom)
            }
        }
    }

    /**
     * Every event in the emitted list is handled in order, and each one is removed right after it
     * is handled.
     */
    private fun handleUiEvents(events: List<NewsletterUiEvent>) = events.forEach { event ->
        when (event.eventType) {
            SubscribeOutcome.SubscribeSuccessful -> {
                navigateToNextStep()
            }

            // This dialog sets no button callback, so the user stays on this screen and can tap
            // join again.
            SubscribeOutcome.SubscribeUnsuccessful -> {
                SimpleDialogs.showSimpleDialogRes(
                    context = requireActivity(),
                    titleResId = StringRes.newsletter_dialog_error_title,
                    descriptionResId = StringRes.newsletter_dialog_error_description,
                    buttonTextResId = StringRes.newsletter_dialog_button_error_text,
                    showCancelButton = true,
                )

            }
        }
        // Events are removed by uuid. Without this, a restarted collection would navigate again or
        // show the dialog again.
        viewModel.removeEvent(event)
    }

    private fun setupButtons() {
        // userToken is read only here, so the branch is fixed for the life of this view and is not
        // updated afterwards.
        with(viewModel.userToken) {
            when (isEmpty()) {
                true -> {
                    binding.urNewsletterName.setOnClickListener {
                        showLoginRequiredDialog()
                    }
                    binding.btnJoin.setOnClickListener {
                        showLoginRequiredDialog()
                        // Blocking further taps for 500 ms stops repeated dialogs from quick taps.
                        binding.btnJoin.disableClickTemporarily(500L)
                    }
                }
                else -> {
                    // Only this branch sets the name text, to the userToken value itself.
                    binding.urNewsletterName.text = this
                    binding.btnJoin.setOnClickListener {
                        viewModel.subscribeToNewsletter()
                        // Blocking taps for 500 ms keeps one quick double tap from starting two
                        // subscribe calls.
                        binding.btnJoin.disableClickTemporarily(500L)
                    }
                }
            }
        }
    }

    private fun setupSkipButton() {
        binding.btnSkip.setOnClickListener {
            navigateToNextStep()
            binding.btnSkip.disableClickTemporarily(500L)
        }
    }

    private fun showLoginRequiredDialog() {
        // No cancel button is offered, and the only button moves on to the next step.
        SimpleDialogs.showSimpleDialogRes(
            context = requireActivity(),
            titleResId = StringRes.newsletter_dialog_login_required_title,
            descriptionResId = StringRes.newsletter_dialog_login_required_description,
            buttonTextResId = StringRes.newsletter_dialog_button_login_required_text,
            showCancelButton = false,
            onButtonClick = { navigateToNextStep() }
        )
    }

    fun registerBackPress(
        activity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit,
    ) {
        backPressHandler.bind(
            fragmentActivity = activity,
            lifecycle = lifecycle,
            onBackPressed = onBackPressed
        )
    }


    /**
     * Shared exit for back, skip, success and the login-required dialog.
     */
    public fun navigateToNextStep() {

        findNavController().apply {
            // This fragment is popped first so that the next destination does not return here.
            popBackStack()
            navigateWithPopUp(
                when (viewModel.isLoggedIn) {
                    true -> AppLink.SubscriptionSuccessAlt
                    else -> AppLink.SubscriptionSuccess
                }
            )
        }
    }
}
