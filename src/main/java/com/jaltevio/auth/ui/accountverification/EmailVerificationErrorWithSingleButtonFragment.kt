/*
 * Shows an error panel whose title, message and button label come from navigation arguments, read
 * through the navArgs delegate named viewModel. Pressing the button reaches up two fragment levels
 * to the enclosing EmailVerificationFragment and calls its navigateBack; the cast throws if that
 * grandparent is of another type or absent.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import app.view.extensions.viewBinding
import com.jaltevio.auth.R
import binding.account.ErrorPanelBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EmailVerificationErrorWithSingleButtonFragment : HiltEmailVerificationErrorWithSingleButtonFragment(R.layout.fragment_email_verification_with_single_button) {

    private val binding by viewBinding(ErrorPanelBinding::bind)
    private val viewModel by navArgs<EmailVerificationErrorWithSingleButtonFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.onViewCreated()
    }

    private fun ErrorPanelBinding.onViewCreated() {
        tvErrorTitle.text = viewModel.title
        tvErrorText.text = viewModel.message
        btnError.text = viewModel.buttonText

        btnError.setOnClickListener { onPrimaryClick(it) }
    }

    private fun onPrimaryClick(view: View) {
        val parentParent = parentFragment?.parentFragment as EmailVerificationFragment
        parentParent.navigateBack()
    }
}
