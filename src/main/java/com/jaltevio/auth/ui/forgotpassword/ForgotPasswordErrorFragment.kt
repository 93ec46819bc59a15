/*
 * Shows the forgot-password failure screen. It loads the header image for the configured
 * subscription and asks the grandparent AuthContainerFragment to show its back arrow. The retry
 * button pops this destination, so the user lands back on the entry beneath it, where the reset
 * form can be submitted again.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.resources.BackPressHandler
import app.subscription.AppConfig
import app.view.extensions.getFlavoredDrawable
import app.view.extensions.viewBinding
import com.jaltevio.auth.R
import binding.account.RetryBinding as FragmentForgotPasswordErrorBinding
import com.jaltevio.auth.ui.base.AuthContainerFragment
import javax.inject.Inject

class ForgotPasswordErrorFragment :
    ForgotPasswordErrorBaseFragment(R.layout.fragment_forgot_password_error) {

    @Inject
    lateinit var flavorConfig: AppConfig

    private val disposables = BackPressHandler()
    private val binding by viewBinding(FragmentForgotPasswordErrorBinding::bind)

    /**
     * Pops rather than navigating forward, so no new copy of the form is stacked on top of the old
     * one.
     */
    private fun navigateUp() {
        findNavController().popBackStack()
    }

    private fun onButtonClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        navigateUp()
    }

    /**
     * Reads flavorConfig, so this must only run after injection has set that lateinit field, which
     * holds here because it is called from onViewCreated.
     */
    private fun loadHeaderImage() {
        binding.loginLogo.setImageDrawable(
            requireActivity().getFlavoredDrawable(
                R.drawable.ic_header_forgot_password,
                flavorConfig.subscription
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadHeaderImage()
        (parentFragment?.parentFragment as AuthContainerFragment).showBackArrow()

        binding.btnRetry.run {
            setOnClickListener(::onButtonClick)
        }
    }
}
