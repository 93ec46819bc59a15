/*
 * A namespace for the snackbar contract that screens use to ask their host to show a short
 * message.
 */
package com.jaltevio.sharedui.utils

/**
 * Snackbar helpers shared by the screens.
 */
object SnackbarUtils {

    /**
     * A host (the main activity) that shows a short message in its snackbar area.
     */
    interface SnackBarContainer {
        fun showMessage(message: String)
    }
}
