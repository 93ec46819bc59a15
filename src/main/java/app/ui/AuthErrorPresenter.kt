/*
 * Shows authentication failures to the user, either as a long snackbar tinted with alert colours
 * or as a simple dialog with one button. Both public paths first hide the soft keyboard. They then
 * pick the message the same way: the exception's first label, or a generic error string when it
 * has none.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.snackbar.Snackbar
import com.jaltevio.domain.model.auth.AuthException
import ep.R
import app.ui.components.SimpleDialogs
import app.resources.ColorRes
import app.resources.StringRes

object AuthErrorPresenter {
    /**
     * Only the first label is shown: labels ["Wrong password", "Try again"] give "Wrong password",
     * and an empty list falls back to the generic string.
     */
    private fun getErrorMessage(authException: AuthException, context: Context): String {
        return if (authException.labels.isNotEmpty()) {
            authException.labels[0]
        } else {
            context.getString(R.string.trinity_mirror_error_generic_error)
        }
    }
    private fun showErrorSnackbar(authException: AuthException, view: View) {
        val context = view.context
        val message = getErrorMessage(authException, context)
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackbar.setBackgroundTint(snackbar.context.getColor(ColorRes.AlertLayer_Fill))
        snackbar.setTextColor(snackbar.context.getColor(ColorRes.AlertLayer_Foreground))
        snackbar.show()
    }
    fun hideKeyboard(activity: Activity) {
        // With no focused view there is no window token, so the keyboard is left alone.
        val view = activity.currentFocus
        if (view != null) {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun showErrorDialog(authException: AuthException, view: View, activity: Activity) {
        hideKeyboard(activity)

        val errorMessage = getErrorMessage(authException, view.context)
        val buttonText = view.context.getString(StringRes.default_dialog_button_text)
        // The title is empty, so only the message and the single button carry content.
        SimpleDialogs.showSimpleDialog(view.context, "", errorMessage, buttonText)
    }
    fun handleAuthError(authException: AuthException, view: View, activity: Activity) {
        hideKeyboard(activity)

        showErrorSnackbar(authException, view)
    }
}
