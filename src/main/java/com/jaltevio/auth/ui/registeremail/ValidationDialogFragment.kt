/*
 * Shows a bottom-anchored dialog with the message from nav args and a close button that dismisses
 * it. onCreateView drops the title bar before the layout is inflated. onStart, which runs once the
 * dialog window exists, then applies the rounded background, gravity, width and animations. show
 * catches any Exception from the base call and only logs it.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.navArgs
import com.jaltevio.auth.R
import logging.Logger

class ValidationDialogFragment : DialogFragment() {
    private val args: ValidationDialogFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Has to run before the dialog's content view is set, which is why it happens ahead of
        // inflation here.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return createView(inflater, container)
    }

    private fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = inflater.inflate(R.layout.dialog_notice_centre, container, false).apply {
        bindDescription()
        bindCloseButton()
    }

    private fun View.bindDescription() {
        // requireViewById throws if the inflated layout lacks this id.
        requireViewById<AppCompatTextView>(R.id.tvDescription).text = args.ssoMessage
    }

    private fun View.bindCloseButton() {
        requireViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        configureWindow()

        // Applied on every onStart, after the window layout has been configured.
        dialog?.window?.setWindowAnimations(R.style.DialogWindowAnimations)
    }

    private fun configureWindow() {
        val window = dialog?.window ?: return
        val background = ContextCompat.getDrawable(requireActivity(), R.drawable.view_rounded_dialog)
        window.setBackgroundDrawable(background)
        window.setGravity(Gravity.BOTTOM)

        val width = resources.getDimensionPixelSize(R.dimen.sso_notice_centre_min_width)
        // A dimension of 0 px gives full width; for example 320 px gives a 320 px wide dialog.
        window.setLayout(
            if (width == 0) ViewGroup.LayoutParams.MATCH_PARENT else width,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    override fun show(
        manager: FragmentManager,
        tag: String?,
    ) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            // The dialog is simply not shown and the exception is not rethrown.
            Logger.log("Ignore... better loose the dialog then crash the app [$e]")
        }
    }
}
