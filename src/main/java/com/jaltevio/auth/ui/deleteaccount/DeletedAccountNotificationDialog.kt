/*
 * Shows a bottom-anchored dialog telling the user their account has been deleted; its only action
 * is to close. On start it sets a rounded background, bottom gravity, a width from a dimension
 * resource and window animations. After the view is created it wires both buttons to dismiss.
 */
package com.jaltevio.auth.ui.deleteaccount

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import binding.account.DialogDeletedAccountNotificationBinding
import app.view.extensions.viewBinding
import res.R

/**
 * Dialog notifying the user that their account has been deleted.
 */
class DeletedAccountNotificationDialog :
    DialogFragment(R.layout.dialog_deleted_account_notification) {

    private val binding by viewBinding(DialogDeletedAccountNotificationBinding::bind)

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the window settings are applied again whenever the dialog
        // starts.
        appConfigureDialogWindow()
        dialog?.window?.setWindowAnimations(R.style.DialogWindowAnimations)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // The dismiss button and the close button behave the same and just close the dialog.
        binding.dismissButton.setOnClickListener { dismiss() }
        binding.closeButton.setOnClickListener { dismiss() }
    }

    private fun appConfigureDialogWindow() {
        dialog?.window?.apply {
            setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(),
                R.drawable.view_rounded_dialog))
            setGravity(Gravity.BOTTOM)
            // A width dimension of 0 falls back to MATCH_PARENT, and any other value is used as a
            // pixel width. Height wraps the content.
            setLayout(resources.getDimensionPixelSize(R.dimen.login_dialog_min_width)
                .let { if (it == 0) WindowManager.LayoutParams.MATCH_PARENT else it },
                WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
