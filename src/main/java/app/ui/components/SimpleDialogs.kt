/*
 * Shows a dialog with one action, built from a custom layout inside a Material alert dialog. The
 * resource-id overload resolves every string and forwards to the string overload. That overload
 * fills the title, description and buttons, resizes the window once the dialog is shown, and wires
 * each button to run its optional callback and then dismiss.
 */
package app.ui.components

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.graphics.drawable.toDrawable
import app.resources.Ids
import app.resources.Layouts
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object SimpleDialogs {
    fun showSimpleDialogRes(
        context: Context,
        @StringRes titleResId: Int,
        @StringRes descriptionResId: Int,
        @StringRes buttonTextResId: Int, cancelable: Boolean = true,
        showCancelButton: Boolean = false,
        @StringRes cancelButtonTextResId: Int
        = android.R.string.cancel,
        onButtonClick: (() -> Unit)? = null,
        onCancelClick: (() -> Unit)? = null,
    ) {
        // The strings are resolved here, so every id, including the default cancel label, must
        // name a valid string resource.
        showSimpleDialog(
            context,
            context.getString(titleResId),
            context.getString(descriptionResId),
            context.getString(buttonTextResId),
            cancelable,
            showCancelButton,
            context.getString(cancelButtonTextResId),
            onButtonClick,
            onCancelClick
        )
    }

    fun showSimpleDialog(
        context: Context,
        title: String,
        description: String,
        buttonText: String,
        cancelable: Boolean = true,
        showCancelButton: Boolean = false,
        cancelButtonText: String
        = context.getString(android.R.string.cancel),
        onButtonClick: (() -> Unit)? = null,
        onCancelClick: (() -> Unit)? = null,
    ) {
        // Inflated with no parent because the dialog supplies the window; as a result, layout
        // params on the layout's root element are not applied.
        val dialogView = LayoutInflater.from(context)
            .inflate(Layouts.view_simple_dialog, null)

        // requireViewById throws if the layout lacks any of these four ids, so the layout and the
        // Ids constants must stay in step.
        val tvTitle = dialogView.requireViewById<TextView>(Ids.tvTitle)
        val tvDescription = dialogView.requireViewById<TextView>(Ids.tvDescription)
        val btnAction = dialogView.requireViewById<TextView>(Ids.btnAction)
        val btnCancel = dialogView.requireViewById<TextView>(Ids.btnCancel)

        tvTitle.text = title
        // An empty title hides its view so no blank gap is left, while the description is shown
        // even when empty.
        tvTitle.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
        tvDescription.text = description
        btnAction.text = buttonText
        // The cancel button appears only when showCancelButton is true, but its label and listener
        // are set either way.
        btnCancel.visibility = if (showCancelButton) View.VISIBLE
        else View.GONE
        btnCancel.text = cancelButtonText

        val dialog = MaterialAlertDialogBuilder(context)
            .setView(dialogView)
            .setCancelable(cancelable)
            .create()

        // Runs when the dialog is shown. The transparent background lets the custom layout draw
        // its own shape. The width is 92% of the screen: for example, a 1080 px display gives
        // 993.6, truncated to 993 px.
        dialog.setOnShowListener {
            dialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            dialog.window?.setLayout(
                (context.resources.displayMetrics.widthPixels * 0.92f).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }

        // The callback runs before dismiss. When cancelable is true, a back press or an outside
        // touch dismisses the dialog without calling either callback.
        btnAction.setOnClickListener {
            onButtonClick?.invoke()
            dialog.dismiss()
        }

        btnCancel.setOnClickListener {
            onCancelClick?.invoke()
            dialog.dismiss()
        }

        dialog.show()
    }
}
