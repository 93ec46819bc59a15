/*
 * Builds and shows a new alert on every call. The code is inserted as text into the error string,
 * and the OK button only closes the alert.
 */
package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.jaltevio.video.R

/**
 * Tells the reader a video could not be played, with the player's error code.
 */
class ErrorDialog {
    fun show(activity: Activity, errorCode: Int) {
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.video_loading_error_with_code, errorCode.toString()))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
