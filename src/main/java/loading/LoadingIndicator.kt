package loading

import android.app.Activity
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * The short progress notice of the sign-in screens (a toast while a request runs), hidden again
 * when the request ends.
 */
object LoadingIndicator {

    private var toast: Toast? = null

    fun showToast(activity: Activity, @StringRes message: Int) {
        hide()
        toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT).also { it.show() }
    }

    fun hide() {
        toast?.cancel()
        toast = null
    }
}
