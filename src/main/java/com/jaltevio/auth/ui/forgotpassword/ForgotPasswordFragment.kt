/*
 * Runs the forgot-password form as both the MVIKotlin event source and the renderer for
 * ForgotPasswordStore state. A tap on the reset button turns the email text into a Submit event
 * and pushes it through eventRelay to whatever ForgotPasswordViewModel.bind subscribed. render
 * then reacts to each state: it shows the loading overlay, shows an auth error, or navigates to
 * the success or error screen, and after each navigation it sends Close. When the success screen
 * later posts the "forgot_password_request" result, the listener set up in onCreate asks the
 * container fragment to go back.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.resources.BackPressHandler
import app.subscription.AppConfig
import app.ui.AuthErrorPresenter
import app.ui.applyHorizontalPaddingInsets
import app.view.extensions.getFlavoredDrawable
import app.view.extensions.viewBinding
import com.jaltevio.auth.R
import binding.account.ForgotPasswordEmailBinding as FragmentForgotPasswordBinding
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.domain.model.auth.AuthException
import javax.inject.Inject
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import loading.SsoLoadingOverlay

@OptIn(InternalMviKotlinApi::class)
class ForgotPasswordFragment :
    ForgotPasswordBaseFragment(R.layout.fragment_forgot_password),
    ViewEvents<ForgotPasswordEvent>,
    ViewRenderer<ForgotPasswordStore.State> {

    @Inject
    lateinit var flavorConfig: AppConfig

    private val disposables = BackPressHandler()
    private val binding by viewBinding(FragmentForgotPasswordBinding::bind)
    private val viewModel: ForgotPasswordViewModel by viewModels()
    private val args: ForgotPasswordFragmentArgs by navArgs()
    /**
     * A publish subject does not replay, so an event sent before any subscriber exists is lost.
     * Events therefore only count once bind has run in onViewCreated.
     */
    private val eventRelay = PublishSubject<ForgotPasswordEvent>()

    /**
     * Each observer that subscribes here receives every later event that sendEvent pushes.
     */
    override fun events(observer: Observer<ForgotPasswordEvent>): Disposable = eventRelay.subscribe(observer)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The two inset types are OR-ed into a single mask, so the content is padded horizontally
        // for both system bars and a display cutout.
        binding.llContent.applyHorizontalPaddingInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
        loadHeaderImage()

        // Binding to the view's lifecycle instead of the fragment's ties the store connection to
        // this view. A view rebuilt after a back-stack return gets a fresh binding.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())

        // The canGoBack nav argument decides whether the container's back arrow is visible. The
        // container is reached two parents up and must be an AuthContainerFragment.
        if (args.canGoBack) {
            (parentFragment?.parentFragment as AuthContainerFragment).showBackArrow()
        } else {
            (parentFragment?.parentFragment as AuthContainerFragment).hideBackArrow()
        }

        binding.btnReset.run {
            setOnClickListener(::onSubmitClick)
        }

        prefillEmail()
    }

    /**
     * The listener is registered in onCreate, so it is already in place when
     * ForgotPasswordSuccessFragment sets a result under the same key. Only the matching key string
     * links the two.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResultListener("forgot_password_request") { _, _ ->
            (parentFragment?.parentFragment as AuthContainerFragment).goBack()
        }
    }

    fun sendEvent(event: ForgotPasswordEvent) {
        eventRelay.onNext(event)
    }

    private fun prefillEmail() {
        // When the layout has no inner edit text, the prefill is skipped.
        if (binding.emailLayout.editText != null) {
            binding.emailLayout.editText!!.setText(args.email)
        }
    }

    private fun loadHeaderImage() {
        binding.loginLogo.setImageDrawable(
            requireActivity().getFlavoredDrawable(
                R.drawable.ic_header_forgot_password,
                flavorConfig.subscription
            )
        )
    }

    private fun onSubmitClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        sendEvent(ForgotPasswordEvent.Submit(binding.emailLayout.editText!!.text.toString()))
    }

    /**
     * Success also arrives as an Error state, carried in its errorType, so Error covers both
     * outcomes.
     */
    override fun render(model: ForgotPasswordStore.State) {
        when (model) {
            ForgotPasswordStore.State.Idle -> {}
            is ForgotPasswordStore.State.Error -> showError(model.errorType)
            ForgotPasswordStore.State.OpenFeedback -> openFeedback()
            ForgotPasswordStore.State.Failure -> navigateToError()
        }
    }

    /**
     * The overlay is hidden before navigating so it does not stay over the error screen. Close is
     * sent once the navigation has been requested.
     */
    private fun navigateToError() {
        dismissProgress()
        findNavController().navigate(
            ForgotPasswordFragmentDirections.toError()
        )
        sendEvent(ForgotPasswordEvent.Close)
    }

    // Shows the progress view with the "send" message
    private fun openFeedback() {
        SsoLoadingOverlay.show(requireActivity(), R.string.trinity_mirror_send)
    }

    /**
     * ErrorType.Success goes to the success screen. Any other type is cast to Generic, and its
     * exception is handed to the auth error presenter.
     */
    private fun showError(errorType: ForgotPasswordStore.State.ErrorType?) {
        dismissProgress()
        if (errorType == ForgotPasswordStore.State.ErrorType.Success) {
            navigateToSuccess()
            return
        }
        showAuthError((errorType as ForgotPasswordStore.State.ErrorType.Generic).exception)
    }

    private fun navigateToSuccess() {
        findNavController().navigate(
            ForgotPasswordFragmentDirections.toSuccess()
        )
        sendEvent(ForgotPasswordEvent.Close)
    }

    private fun showAuthError(exception: AuthException) {
        // Uses the container's root view, so the error is shown over the whole auth container and
        // not only this child view.
        val rootView =
            (parentFragment?.parentFragment as AuthContainerFragment).requireView().rootView!!

        AuthErrorPresenter.handleAuthError(exception, rootView, requireActivity())
    }

    private fun dismissProgress() {
        SsoLoadingOverlay.hide()
    }

    /**
     * The overlay is shown against the activity, so it is hidden here if it is still up when the
     * view goes away mid-request.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (SsoLoadingOverlay.isShowing()) {
            SsoLoadingOverlay.hide()
        }
    }
}
