/*
 * Keeps a single AlertDialog in an object-level field, so each new message replaces the one before
 * it.
 */
package dialogs

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Written (the tree has none): the one message dialog the username dialog shows over itself;
 * [reset] closes it, [show] replaces it.
 */
object DialogHelper {
    private var dialog: AlertDialog? = null

    fun reset() {
        dialog?.dismiss()
        dialog = null
    }

    fun show(activity: Activity, @StringRes message: Int) {
        // reset runs first so that a dialog still showing is dismissed before the new one takes
        // its place.
        reset()
        dialog = AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
