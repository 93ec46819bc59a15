/*
 * Shows a bottom-anchored dialog that asks the user to confirm deleting their account, and reports
 * the outcome. In onViewCreated it attaches itself to the view model. The view model then receives
 * user intents through subscribe, which are fed by sendEvent. It pushes states back through
 * accept. A Confirmation state reveals the content and wires the submit button, and an Error state
 * shows an error view whose refresh submits again. A Done state dismisses the dialog and publishes
 * the result, while Dismissed just closes it. handleSideEffect switches between the loading and
 * error views without a state change.
 */
package com.jaltevio.auth.ui.deleteaccount

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountStore.DeleteAccountSideEffect
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountStore.DeleteAccountState
import com.jaltevio.domain.model.auth.UserInfo
import contract.DeleteAccountEvent
import contract.Subscribable
import binding.account.DialogDeleteAccountBinding
import delegates.viewBinding
import lifecycles.asLifecycle
import reactive.Observer
import reactive.Subscription
import res.R
import app.fragment.result.DeleteAccountResultObserver
import subjects.AdvertConfigProvider
import subjects.EventRelay

class DeleteAccountDialogFragment : DeleteAccountBaseDialogFragment(R.layout.dialog_delete_account),
    DeleteAccountEvent<DeleteAccountState>, Subscribable<DeleteAccountIntent> {

    /**
     * Receives the final deletion result in navigateToResult and passes it on through
     * publishResult.
     */
    private val disposables = DeleteAccountResultObserver()
    private val binding by viewBinding(DialogDeleteAccountBinding::bind)
    private val viewModel: DeleteAccountViewModel by viewModels()
    /**
     * Relay that carries intents from sendEvent to every observer registered through subscribe.
     */
    private val events: EventRelay<DeleteAccountIntent> = AdvertConfigProvider.create()

    override fun onStart() {
        super.onStart()
        // Called on every start, so the window layout and animations are applied again each time
        // the dialog starts.
        configureDialogWindow()
        dialog?.window?.setWindowAnimations(R.style.DialogWindowAnimations)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching with the view lifecycle rather than the fragment's ties the view model's link
        // to this view's lifetime.
        viewModel
            .attachView(this,
                viewLifecycleOwner.asLifecycle())
        bindClickListeners()
    }

    private fun configureDialogWindow() {
        dialog?.window?.apply {
            setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(),
                R.drawable.view_rounded_dialog))
            setGravity(Gravity.BOTTOM)
            // Width comes from a dimension resource; a value of 0 falls back to MATCH_PARENT, so 0
            // gives full width while 360 gives 360 px. Height always wraps the content.
            setLayout(resources.getDimensionPixelSize(R.dimen.login_dialog_min_width)
                .let { if (it == 0) WindowManager.LayoutParams.MATCH_PARENT else it },
                WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun bindClickListeners() {
        // The button and the text both send the same Confirm intent.
        binding.confirmButton.setOnClickListener { sendEvent(DeleteAccountIntent.Confirm) }
        binding.confirmText.setOnClickListener { sendEvent(DeleteAccountIntent.Confirm) }
    }

    /**
     * Each state maps to exactly one view update; Idle leaves the view as it is.
     */
    override fun accept(model: DeleteAccountState) = when (model) {
        is DeleteAccountState.Confirmation -> showConfirmation(model.userInfo)
        is DeleteAccountState.Done -> finishWithResult(model.userInfo, model.result)
        is DeleteAccountState.Error -> showError(model.userInfo)
        DeleteAccountState.Idle -> Unit
        DeleteAccountState.Dismissed -> closeDialog()
    }

    override fun subscribe(observer: Observer<DeleteAccountIntent>): Subscription {
        return events.subscribe(observer)
    }
    private fun showConfirmation(userInfo: UserInfo) = with(binding) {
        progressView.visibility = View.GONE
        contentLayout.visibility = View.VISIBLE
        // The submit listener is replaced on each Confirmation, so it always submits the latest
        // userInfo.
        submitButton.setOnClickListener { sendEvent(DeleteAccountIntent.Submit(userInfo)) }
    }

    private fun showError(userInfo: UserInfo?): Unit = with(binding) {
        progressView.visibility = View.INVISIBLE
        contentLayout.visibility = View.INVISIBLE
        errorView.apply {
            visibility = View.VISIBLE
            showErrorType(1)
            // Refresh submits again only when userInfo is non-null; with a null userInfo the
            // refresh does nothing.
            setOnRefreshListener { userInfo?.let { sendEvent(DeleteAccountIntent.Submit(it)) } }
        }
    }

    private fun showLoading() = with(binding) {
        progressView.visibility = View.VISIBLE
        contentLayout.visibility = View.INVISIBLE
        errorView.visibility = View.INVISIBLE
    }

    private fun finishWithResult(userInfo: UserInfo, result: Boolean) {
        // The dialog is dismissed first, and the result is published afterwards.
        dismiss()
        navigateToResult(this@DeleteAccountDialogFragment, userInfo, result)
    }

    private fun closeDialog() = dismiss()

    /**
     * Side effects drive the view directly: ShowError reuses showError, and Loading shows the
     * progress view while hiding the content and the error view.
     */
    fun handleSideEffect(sideEffect: DeleteAccountSideEffect) = when (sideEffect) {
        is DeleteAccountSideEffect.ShowError -> {
            showError(sideEffect.userInfo)
            Unit
        }
        DeleteAccountSideEffect.Loading -> {
            showLoading()
        }
    }

    /**
     * Public, so the click listeners here and other callers can push intents into the relay.
     */
    fun sendEvent(event: DeleteAccountIntent) = events.onNext(event)

    /**
     * Passes the delete account result for the given fragment on to the result observer.
     */
    override fun navigateToResult(
        fragment: Fragment,
        userInfo: UserInfo,
        result: Boolean,
    ) = disposables.publishResult(fragment, userInfo, result)
}
