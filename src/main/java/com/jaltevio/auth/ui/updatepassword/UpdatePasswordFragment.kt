/*
 * Shows the password-reset form, turns a submit click into an event and draws the states the view
 * model sends back. Clicks are pushed into the events relay through sendEvent, and subscribe
 * exposes that relay to observers; viewModel.bind receives this fragment as the ModelView together
 * with the view lifecycle. renderModel and handleSideEffect apply that output to the view. A
 * failure either marks the two password fields or, for other error codes, swaps in the error
 * panel, while success swaps in the success panel; both panels expand the sheet through
 * showExpanded, and every close control ends in dismiss.
 */
package com.jaltevio.auth.ui.updatepassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import app.resources.BackPressHandler
import app.subscription.AppConfig
import app.view.extensions.getFlavoredDrawable
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.viewBinding
import auth.AuthErrorCode
import binding.account.ResetPasswordBinding
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.domain.model.auth.AuthException
import formvalidation.PasswordValidator
import javax.inject.Inject
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import loading.LoadingIndicator
import relay.EventRelay
import relay.EventRelays
import res.R
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import viewcontract.CollapsibleView
import viewcontract.ModelView

class UpdatePasswordFragment :
    BaseViewHolder(R.layout.fragment_update_password),
    ModelView<UpdatePasswordContract.Model, UpdatePasswordFragment.Event>,
    CollapsibleView {

    /**
     * Created together with the fragment, so it already exists when onViewCreated binds it through
     * bindBackPressed.
     */
    private val backPressHandler: BackPressHandler = BackPressHandler()

    /**
     * The two error strings in ResetPasswordClicked are resolved from string resources at click
     * time and travel with the token and both field texts.
     */
    sealed class Event {
        data class ResetPasswordClicked(
            val token: String,
            val password: String,
            val confirmPassword: String,
            val notMatchingErrorText: String,
            val notEmptyErrorText: String
        ) : Event()
    }

    /**
     * Must be injected before onViewCreated, because loadHeaderImage reads it there and reading an
     * unset lateinit throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var flavorConfig: AppConfig


    private val binding: ResetPasswordBinding by viewBinding(ResetPasswordBinding::bind)

    private val viewModel: UpdatePasswordViewModel by viewModels()

    /**
     * sendEvent pushes into this relay, and each observer registered through subscribe receives
     * those events.
     */
    private val events: EventRelay<Event> = EventRelays.create()

    private val args: UpdatePasswordArgs by navArgs()
    /**
     * Hides the indicator that the Loading model showed, then replaces the form with the success
     * panel and expands the sheet.
     */
    private fun showSuccessState() {
        LoadingIndicator.hide()
        binding.resetPasswordForm.progressView.visibility = View.GONE
        binding.successView.contentView.visibility = View.VISIBLE
        binding.errorView.contentView.visibility = View.GONE
        showExpanded()
    }

    /**
     * Unlike showSuccessState, this does not hide the loading indicator, because its only caller,
     * handleFailure, has already done so.
     */
    private fun showFailureState() {
        binding.resetPasswordForm.progressView.visibility = View.GONE
        binding.successView.contentView.visibility = View.GONE
        binding.errorView.contentView.visibility = View.VISIBLE
        binding.errorView.btnDismiss.setOnClickListener {
            dismiss()
        }
        showExpanded()
    }

    /**
     * Runs for the ClearErrors side effect, so messages left on the fields by an earlier failure
     * are removed.
     */
    private fun clearErrors() {
        // reset the errors
        binding.resetPasswordForm.tilPassword.error = null
        binding.resetPasswordForm.tilConfirmPassword.error = null
    }

    /**
     * Field-level codes keep the form on screen and mark the fields, and any other code replaces
     * the form with the error panel. For the equal-fields code, both fields get the same
     * firstLabel.
     */
    private fun handleFailure(error: AuthException) {
        LoadingIndicator.hide()
        when (error.exceptionType) {
            AuthErrorCode.FIELD_MUST_BE_NON_EMPTY -> showFieldErrors(error)
            AuthErrorCode.INVALID_ARGUMENT -> showFieldErrors(error)
            AuthErrorCode.FIELDS_MUT_BE_EQUAL -> {
                binding.resetPasswordForm.tilPassword.error = error.firstLabel
                binding.resetPasswordForm.tilConfirmPassword.error = error.firstLabel
            }

            else -> showFailureState()
        }
    }

    /**
     * fieldsRelated and labels are read as parallel lists: with fieldsRelated ["password",
     * "confirm_password"], labels[0] goes to the password field and labels[1] to the confirmation
     * field. Any other field name is skipped.
     */
    private fun showFieldErrors(error: AuthException) {
        error.fieldsRelated.forEachIndexed { index, field ->
            if (field == "password") {
                binding.resetPasswordForm.tilPassword.error =
                    error.labels[index]
            }

            if (field == "confirm_password") {
                binding.resetPasswordForm.tilConfirmPassword.error =
                    error.labels[index]
            }
        }
    }

    /**
     * Idle shows the form and hides both result panels. Loading only shows the indicator toast and
     * leaves panel visibility as it was.
     */
    override fun renderModel(model: UpdatePasswordContract.Model) = when (model) {
        UpdatePasswordContract.Model.Idle -> {
            binding.resetPasswordForm.progressView.visibility = View.VISIBLE
            binding.successView.contentView.visibility = View.GONE
            binding.errorView.contentView.visibility = View.GONE
        }

        UpdatePasswordContract.Model.Loading -> {
            LoadingIndicator.showToast(requireActivity(), R.string.trinity_mirror_update_password_loading)
        }

        UpdatePasswordContract.Model.Result.Success -> showSuccessState()
        is UpdatePasswordContract.Model.Result.Failure -> handleFailure(model.authException)
    }

    fun handleSideEffect(sideEffect: UpdatePasswordContract.SideEffect) = when (sideEffect) {
        UpdatePasswordContract.SideEffect.ClearErrors -> {
            clearErrors()
        }
    }

    fun sendEvent(event: Event) {
        events.onNext(event)
    }

    override fun subscribe(observer: Observer<Event>): Disposable {
        return events.subscribe(observer)
    }

    override fun bindBackPressed(
        activity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit
    ) {
        backPressHandler.bind(activity, lifecycle, onBackPressed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadHeaderImage()

        bindBackPressed(activity, lifecycle) { dismiss() }

        binding.successView.btnDone.setOnClickListener {
            dismiss()
        }

        // This fragment is handed over as the ModelView together with the view lifecycle, and the
        // submit listener and text watcher are attached right after.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        setupPasswordWatcher()

        bindBackPressed(activity, lifecycle) { dismiss() }

        // The sheet shows a close icon in place of the back arrow.
        binding.toolbar.ivBackArrow.setGone()
        binding.toolbar.ivClose.setVisible()

        binding.ivExpand.setOnClickListener {
            dismiss()
        }

        binding.toolbar.ivClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Picks the header drawable variant for the subscription in flavorConfig and sets it on the
     * logo.
     */
    private fun loadHeaderImage() {
        val drawable = requireActivity().getFlavoredDrawable(
            R.drawable.ic_header_forgot_password,
            flavorConfig.subscription
        )

        binding.ivLogo.setImageDrawable(drawable)
    }

    private fun setupPasswordWatcher() {

        // Each click reads the current texts and the token from the navigation arguments. When a
        // layout has no EditText, its text is sent as an empty string.
        binding.resetPasswordForm.btnSubmit.setOnClickListener {
            sendEvent(
                Event.ResetPasswordClicked(
                    token = args.token,
                    password = binding.resetPasswordForm.tilPassword.getTextOf().toString(),
                    confirmPassword = binding.resetPasswordForm.tilConfirmPassword.getTextOf()
                        .toString(),
                    notMatchingErrorText = getString(R.string.trinity_mirror_error_not_maching_value),
                    notEmptyErrorText = getString(R.string.trinity_mirror_error_not_empty)
                )
            )
        }

        // Only the password field is watched, so edits to the confirmation field refresh nothing.
        // Only onTextChanged does work: each change passes the whole password text to
        // PasswordValidator to refresh the four indicator views, and the other two callbacks stay
        // empty because TextWatcher requires them.
        binding.resetPasswordForm.tilPassword.editText?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                PasswordValidator.updateIndicators(
                    s.toString(),
                    binding.resetPasswordForm.tvPwdValidation1,
                    binding.resetPasswordForm.tvPwdValidation2,
                    binding.resetPasswordForm.tvPwdValidation3,
                    binding.resetPasswordForm.tvPwdValidation4
                )
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

    }

    // Text of the layout's EditText, or an empty string when it has none.
    private fun TextInputLayout.getTextOf(): CharSequence {
        if (editText != null) {
            return editText!!.text.toString()
        }
        return ""
    }

    /**
     * Expanded means viewExpandedTop and the expand icon are hidden and the toolbar is shown.
     * Success and failure states call this so that their panels are fully visible.
     */
    override fun showExpanded() {
        binding.viewExpandedTop.setGone()
        binding.toolbar.root.setVisible()
        binding.ivExpand.setGone()
    }

    /**
     * Exact reverse of showExpanded: viewExpandedTop and the expand icon are shown and the toolbar
     * is hidden.
     */
    override fun showCollapsed() {
        binding.viewExpandedTop.setVisible()
        binding.toolbar.root.setGone()
        binding.ivExpand.setVisible()
    }
}
