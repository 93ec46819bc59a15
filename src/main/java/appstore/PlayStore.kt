/*
 * Sends the user to this app's store listing by firing a view intent at the URL that DeviceUtils
 * builds.
 */
package appstore

import android.content.Context
import android.content.Intent
import android.net.Uri
import device.DeviceUtils

/**
 * Opens the app's own page in the Play Store. Written: the tree has no such class; its caller (My
 * Account's "rate this app") names it.
 */
object PlayStore {
    fun openAppInPlayStore(context: Context) {
        // NEW_TASK lets this start from any context, such as the application one, not only from an
        // activity.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(DeviceUtils.storeUrl(context))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
