/*
 * Declares how callers ask to open a URL, a Uri or the subscription flow from an Activity, with
 * separate variants for browser, in-app and tracked opening.
 */
package links

import android.app.Activity
import android.net.Uri

interface ExternalLinkRouter {
    fun openUrl(activity: Activity, url: String)
    fun openSubscription(activity: Activity)
    fun openInBrowser(activity: Activity, url: String)
    fun openInApp(activity: Activity, url: String)
    fun openWithTracking(context: Activity, urlString: String, attributionContext: String?, trackingProperties: String?)
    fun openUri(context: Activity, uri: Uri)
}
