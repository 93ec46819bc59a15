/*
 * Declares the single hook for acting on an Intent within an Activity.
 */
package intent

import android.app.Activity
import android.content.Intent

interface IntentHandler {

    fun handleIntent(
        activity: Activity,
        intent: Intent,
    )
}
