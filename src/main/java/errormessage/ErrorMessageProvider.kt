/*
 * Holds one of two error sources and turns it into text only when a Context is available.
 */
package errormessage

import android.content.Context
import androidx.annotation.StringRes

/**
 * A field error: either text as the server sent it or a string resource of the app's own checks.
 */
class ErrorMessageProvider private constructor(private val text: String?, @StringRes private val resId: Int) {
    constructor(message: String) : this(message, 0)

    constructor(@StringRes message: Int) : this(null, message)

    /**
     * Server text is used when present. The resource constructor leaves text null, so getString
     * runs only in that case.
     */
    fun errorMessage(context: Context): String = text ?: context.getString(resId)
}
