/*
 * Sends the user to store pages: updates go through PlayStore, and the publisher's other apps
 * through a view intent on a developer-page URL built from a string resource.
 */
package app.store

import android.content.Context
import android.content.Intent
import android.net.Uri
import appstore.PlayStore
import com.jaltevio.myaccount.R

/**
 * The app-details screen's store links. Written: the tree has no such functions; the screen names
 * them. An update is got from the app's own store page; the publisher's other apps from its
 * developer page (the `store_developer_id` setting).
 */
fun openAppUpdate(context: Context) = PlayStore.openAppInPlayStore(context)

fun openOtherApps(context: Context) {
    // The new-task flag lets a context that is not an activity, such as the application, start the
    // view.
    context.startActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/developer?id=" + context.getString(R.string.store_developer_id)),
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
