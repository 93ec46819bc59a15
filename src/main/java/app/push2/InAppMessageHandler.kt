/*
 * Contract for an in-app message: initialize with a context, show for a placement, dismiss, and
 * query visibility.
 */
package app.push2

import android.app.Activity
import android.content.Context
import app.feed.model.NotificationPlacement

interface InAppMessageHandler {
    fun isVisible(): Boolean
    fun init(activityContext: Context)
    fun show(activity: Activity, trigger: NotificationPlacement)
    fun dismiss()
    fun isDisplayed(): Boolean
}
