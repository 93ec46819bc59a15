/*
 * bind keeps one connection to the Custom Tabs provider. Once connected, it warms up the browser
 * and exposes a session for CustomTabsHelper, and unbind releases both. openUri does not depend on
 * binding: each time it is called, it checks again whether any provider exists.
 */
package customtabs

import android.app.Activity
import android.content.ComponentName
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import links.ExternalLinkRouter

/**
 * Written for the article screen: keeps a connection to the device's Custom Tabs service while
 * bound (warmed up, with a session), and opens links in a Custom Tab, or through the app's link
 * router when no browser offers Custom Tabs.
 */
class CustomTabsManager {
    private var connection: CustomTabsServiceConnection? = null

    var session: CustomTabsSession? = null
        private set

    fun bind(activity: Activity) {
        // While a connection is held, further bind calls do nothing.
        if (connection != null) return
        // With no Custom Tabs provider, nothing is bound and session stays null.
        val packageName = CustomTabsClient.getPackageName(activity, null) ?: return
        val serviceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                // Warm-up and the new session happen only when the service connects, so session
                // can still be null just after bind returns.
                client.warmup(0L)
                session = client.newSession(null)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                session = null
            }
        }
        // The connection is kept only when binding succeeded, so unbind never tries to unbind a
        // service that was not bound.
        if (CustomTabsClient.bindCustomTabsService(activity, packageName, serviceConnection)) {
            connection = serviceConnection
        }
    }

    fun unbind(activity: Activity) {
        connection?.let { activity.unbindService(it) }
        connection = null
        session = null
    }

    companion object {
        fun openUri(
            activity: Activity,
            customTabsIntent: CustomTabsIntent,
            uri: Uri,
            fallback: ExternalLinkRouter,
        ) {
            // Asks the device each call, so a provider installed or removed since bind is taken
            // into account.
            if (CustomTabsClient.getPackageName(activity, null) == null) {
                fallback.openUri(activity, uri)
            } else {
                customTabsIntent.launchUrl(activity, uri)
            }
        }
    }
}
