/*
 * Collects a username in a dialog, hands it to UsernameViewModel on submit, and redraws the dialog
 * from the view model's state flow. The view binding exists only between onCreateView and
 * onDestroyView, so every view access goes through nullable getters and does nothing outside that
 * window. Each state picks between the form group and the progress group and decides where an
 * error is shown. Typed text is written to the bundle in onSaveInstanceState and put back in
 * onViewStateRestored.
 */
package com.jaltevio.auth.ui.username

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.resources.StyleRes
import app.view.extensions.setGone
import app.view.extensions.setVisible
import auth.AuthErrorCode
import binding.account.UsernameDialogBinding
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.ui.username.UsernameViewModel.State
import com.jaltevio.domain.model.auth.AuthException
import kotlinx.coroutines.launch
import logging.Logger
import dialogs.DialogHelper

class UsernameDialogFragment : BaseUsernameDialogFragment() {
    companion object {
        /**
         * Has the same value as View.GONE, so the groups set to it are hidden and take no layout
         * space.
         */
        const val GONE_VISIBILITY = 8
        private const val CONTENT_BUNDLE_KEY = "edittext_content"
    }

    /**
     * Set only while the view exists and cleared in onDestroyView, so the fragment holds no views
     * after they are destroyed.
     */
    private var binding: UsernameDialogBinding? = null

    private val viewModel by viewModels<UsernameViewModel>()

    private val formGroup: Group?
        get() = binding?.formGroup

    private val progressGroup: Group?
        get() = binding?.progressGroup

    private val usernameLayout: TextInputLayout?
        get() = binding?.usernameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleRes.BaseThemeDialogWrapContent)
        isCancelable = true
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = UsernameDialogBinding.inflate(inflater)

        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the content of the EditText field
        outState.putString(
            CONTENT_BUNDLE_KEY,
            usernameLayout?.editText?.text.toString(),
        )
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()

        // Collecting in the view lifecycle scope stops when the view is destroyed, so render never
        // runs after the binding has been cleared.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state -> render(state) }
        }
    }

    /**
     * This runs after onViewCreated, so the saved text replaces whatever the field held by then.
     * On first creation the bundle is null, so the field is set to null and stays empty.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Restores the content of the EditText field
        usernameLayout?.editText?.setText(
            savedInstanceState?.getString(
                CONTENT_BUNDLE_KEY,
                "",
            ),
        )
    }

    private fun resetDialogState() {
        DialogHelper.reset()
    }

    private fun setupClickListeners() {
        binding?.submitButton?.setOnClickListener { view -> onSubmitClicked(view) }
        binding?.cancelButton?.setOnClickListener { view -> onCancelClicked(view) }
        binding?.closeButton?.setOnClickListener { view -> onCloseClicked(view) }
    }

    private fun onSubmitClicked(view: View) {
        // The text is read at click time, so the view model gets exactly what is in the field when
        // Submit is pressed.
        viewModel.submit(usernameLayout?.editText?.text.toString())
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun render(state: State) {
        // Every state is logged before it is drawn.
        Logger.log(state.toString())

        when (state) {
            is State.Idle -> showForm()
            is State.Pending.Loading -> showProgress()
            is State.Pending.Failure -> showAuthError(state.exception)
            is State.Message -> showErrorMessage(state.messageRes)
        }
    }

    private fun showAuthError(authException: AuthException) {
        // Shows the form first, so the error is visible even if a loading state had hidden the
        // form.
        showForm()
        // An invalid nickname is shown on the input field itself. Any other error code hides the
        // keyboard and fills the separate error text instead.
        if (authException.exceptionType == AuthErrorCode.ERROR_INVALID_NICKNAME) {
            // There is a TextInputLayout connected to the field where the user types the username.
            usernameLayout?.let {
                it.error = authException.firstLabel // Shows the error on the TextInputLayout
            }
        } else {
            hideKeyboard()
            binding?.errorText?.text = authException.firstLabel
            binding?.errorText?.setVisible()
        }
    }

    private fun showForm() {
        resetDialogState()
        progressGroup?.visibility = GONE_VISIBILITY
        formGroup?.visibility = View.VISIBLE
    }

    private fun showErrorMessage(@StringRes message: Int) {
        // Clears both inline error places before the message goes to DialogHelper.show, so a stale
        // error is not left under the dialog.
        usernameLayout?.error = null
        binding?.errorText?.text = null
        binding?.errorText?.setGone()
        DialogHelper.show(requireActivity(), message)
    }

    private fun showProgress() {
        resetDialogState()
        progressGroup?.visibility = View.VISIBLE
        formGroup?.visibility = GONE_VISIBILITY
    }

    private fun hideKeyboard() {
        val windowToken = dialog?.window?.decorView?.windowToken
        // The window token is null when the dialog has no attached window, and then nothing is
        // done. The flag 0 passes no extra hide options.
        windowToken?.let {
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }
}
