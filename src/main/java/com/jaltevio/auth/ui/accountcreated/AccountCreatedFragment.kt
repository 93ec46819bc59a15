/*
 * Shows the confirmation screen after sign-up, with the email from the navigation arguments and a
 * resend button. Clicks become events on a subject that the view model reads through events() once
 * bindTo has run. The view model sends State back through render and side effects through
 * handleSideEffect. A Done state hides the button and starts a five-second timer; when it ends,
 * the button returns and ResendDelayElapsed is emitted. NavigateToFlow pops the activity back
 * stack and hands off to the activity's auth flow.
 */
package com.jaltevio.auth.ui.accountcreated

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentAccountCreatedBinding
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.SideEffect
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.State
import com.jaltevio.auth.ui.base.AuthContainerFragment
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.subscription.AppConfig
import app.ui.AuthErrorPresenter
import app.view.extensions.getFlavoredDrawable
import app.view.extensions.viewBinding
import app.resources.BackPressHandler
import java.util.Timer
import javax.inject.Inject
import kotlin.concurrent.schedule
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import loading.LoadingIndicator
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi

/**
 * PublishSubject belongs to MviKotlin's internal API, so using it requires this opt-in.
 */
@OptIn(InternalMviKotlinApi::class)
class AccountCreatedFragment :
    HiltAccountCreatedFragment(R.layout.fragment_account_created),
    ViewEvents<AccountCreatedEvent>,
    ViewRenderer<State> {

    private val navArgs by navArgs<AccountCreatedFragmentArgs>()

    @Inject
    lateinit var flavorConfig: AppConfig

    private lateinit var activityNavController: NavController
    private lateinit var email: String
    private val disposables = BackPressHandler()

    private val binding by viewBinding(FragmentAccountCreatedBinding::bind)

    private val viewModelDelegate: AccountCreatedViewModel by viewModels()

    private val eventSubject = PublishSubject<AccountCreatedEvent>()

    private fun showResendButton() {
        binding.resendButton.visibility = View.VISIBLE
    }

    private fun hideResendButtonAndSchedule() {
        binding.resendButton.visibility = View.GONE
        scheduleResendReset()
    }

    /**
     * Timer runs its task on its own background thread, so the work is posted to the UI thread.
     * The view check skips touching the binding once the view is gone, but ResendDelayElapsed is
     * still sent.
     */
    private fun scheduleResendReset() {
        Timer().schedule(5000) {
            activity?.runOnUiThread {
                if (view != null) showResendButton()
                sendEvent(AccountCreatedEvent.ResendDelayElapsed)
            }
        }
    }

    private fun navigateToFlow() {
        // The screen is popped from the activity-level graph first. The activity, which must
        // implement FlowHandler, then starts the auth flow with the ssoOrigin taken from the
        // arguments.
        activityNavController.popBackStack()
        (requireActivity() as FlowHandler).onFlow(AppFlow.AuthFlow(navArgs.ssoOrigin))
    }

    private fun setHeaderIcon() {
        val drawable = requireActivity().getFlavoredDrawable(
            R.drawable.ic_header_register,
            flavorConfig.subscription,
        )
        binding.headerIcon.setImageDrawable(drawable)
    }

    private fun bindClickListeners() {
        binding.resendButton.setOnClickListener {
            sendEvent(AccountCreatedEvent.ResendRequest(email))
        }
    }

    private fun showResendingToast() {
        LoadingIndicator.showToast(requireActivity(), R.string.trinity_mirror_account_created_resending)
    }

    private fun hideProgress() {
        LoadingIndicator.hide()
    }

    override fun render(model: State) {
        when (model) {
            State.Idle -> {
                // no op
            }
            is State.Error -> {
                // Error hides the loader before the shared presenter shows the exception against
                // the root view.
                LoadingIndicator.hide()
                AuthErrorPresenter.handleAuthError(model.exception, binding.root, requireActivity())
            }
            State.Done -> {
                this@AccountCreatedFragment.hideProgress()
                hideResendButtonAndSchedule()
            }
        }
    }

    fun handleSideEffect(sideEffect: SideEffect) {
        when (sideEffect) {
            SideEffect.ShowResendingToast -> showResendingToast()
            SideEffect.NavigateToFlow -> navigateToFlow()
        }
    }

    override fun events(observer: Observer<AccountCreatedEvent>): Disposable {
        return eventSubject.subscribe(observer)
    }

    fun sendEvent(event: AccountCreatedEvent) {
        eventSubject.onNext(event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity's primary navigation fragment must be a NavHostFragment; otherwise this
        // cast throws.
        val activityNavHost = requireActivity().supportFragmentManager.primaryNavigationFragment as NavHostFragment
        activityNavController = activityNavHost.navController

        setHeaderIcon()

        // Binding to the view lifecycle connects render, side effects and events() for as long as
        // the view exists.
        viewModelDelegate.bindTo(this, viewLifecycleOwner.essentyLifecycle())
        bindClickListeners()

        // The click listener reads email only when tapped. Setting it after bindClickListeners
        // works because it is assigned in the same call, before any click can happen.
        email = navArgs.email
        binding.emailText.text = email

        //hide back arrow
        val authContainerFragment = parentFragment?.parentFragment
        (authContainerFragment as AuthContainerFragment).hideBackArrow()
    }
}
