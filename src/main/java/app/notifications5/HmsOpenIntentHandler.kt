package app.notifications5

import android.app.Activity
import android.content.Intent

/**
 * Takes an Activity rather than a Context, unlike ContextIntentProcessor.
 */
interface HmsOpenIntentHandler {
    /**
     * Handle an open intent of notification click for Huawei.
     */
    suspend fun handleHMSNotificationOpenIntent(activity: Activity, intent: Intent)
}
