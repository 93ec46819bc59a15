/*
 * Shows the forgot-password confirmation screen. The header image is loaded for the configured
 * subscription, and the container's back arrow is hidden, so Done is the way out. Done sets an
 * empty "forgot_password_request" result and pops this destination. The listener
 * ForgotPasswordFragment registered under that key then asks AuthContainerFragment to go back.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import app.resources.BackPressHandler
import app.subscription.AppConfig
import app.view.extensions.getFlavoredDrawable
import app.view.extensions.viewBinding
import com.jaltevio.auth.R
import binding.account.DoneBinding as FragmentForgotPasswordSuccessBinding
import com.jaltevio.auth.ui.base.AuthContainerFragment
import javax.inject.Inject

class ForgotPasswordSuccessFragment :
    ForgotPasswordSuccessBaseFragment(R.layout.fragment_forgot_password_success) {

    @Inject
    lateinit var flavorConfig: AppConfig

    private val disposables = BackPressHandler()
    private val binding by viewBinding(FragmentForgotPasswordSuccessBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadHeaderImage()

        binding.btnDone.run {
            setOnClickListener(::onDoneClick)
        }

        (parentFragment?.parentFragment as AuthContainerFragment).hideBackArrow()
    }

    /**
     * The result is set before popping so it is queued for the listener as this screen leaves. The
     * key must match the one ForgotPasswordFragment listens on, or nothing reacts.
     */
    private fun finishWithResult() {
        setFragmentResult("forgot_password_request", bundleOf())
        findNavController().popBackStack()
    }

    private fun onDoneClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        finishWithResult()
    }

    /**
     * Resolves the same header drawable as the form and error screens through getFlavoredDrawable,
     * using the injected subscription.
     */
    private fun loadHeaderImage() {
        binding.loginLogo.setImageDrawable(
            requireActivity().getFlavoredDrawable(
                R.drawable.ic_header_forgot_password,
                flavorConfig.subscription
            )
        )
    }
}
