/*
 * Shows an error dialog with a title, a message and two button labels taken from ErrorDetails
 * navigation arguments. The left button calls navigateBack on the EmailVerificationFragment two
 * levels up. The right one calls that fragment's dispatchTokenEvent and then pops the back stack
 * of the nearest navigation controller, the one hosting this fragment, rather than the
 * grandparent's.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.view.extensions.viewBinding
import com.jaltevio.auth.R
import binding.account.ErrorDialogBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EmailVerificationErrorWithTwoButtonsFragment : HiltEmailVerificationErrorWithTwoButtonsFragment(R.layout.fragment_email_verification_error_with_two_buttons) {

    private val binding by viewBinding(ErrorDialogBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The args delegate is local, so the arguments are read again on each view creation and
        // passed into the binding setup.
        val viewModel by navArgs<ErrorDetails>()
        binding.onViewCreated(viewModel)
    }

    private fun ErrorDialogBinding.onViewCreated(viewModel: ErrorDetails) {
        tvErrorTitle.text = viewModel.title
        tvErrorText.text = viewModel.message
        btnErrorLeft.text = viewModel.primaryButtonText
        btnErrorRight.text = viewModel.secondaryButtonText

        btnErrorLeft.setOnClickListener { onPrimaryClick(it) }
        btnErrorRight.setOnClickListener { onSecondaryClick(it) }
    }

    private fun onPrimaryClick(view: View) {
        val parentParent = parentFragment?.parentFragment as EmailVerificationFragment
        parentParent.navigateBack()
    }

    private fun onSecondaryClick(view: View) {
        val parentParent = parentFragment?.parentFragment as EmailVerificationFragment
        parentParent.dispatchTokenEvent()
        findNavController().popBackStack()
    }
}
