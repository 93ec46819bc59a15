/*
 * getCustomTabsIntent builds the intent from a builder. Given a session, the builder uses it; the
 * close icon and toolbar colour come from the resources passed in. Pass in the session from
 * CustomTabsManager to use its warmed-up connection.
 */
package customtabs

import android.app.Activity
import android.graphics.BitmapFactory
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat

/**
 * Written for the article screen: builds the Custom Tab intent with the app's close icon and
 * toolbar colour.
 */
object CustomTabsHelper {
    fun getCustomTabsIntent(
        activity: Activity,
        session: CustomTabsSession?,
        closeIconRes: Int,
        toolbarColorRes: Int,
    ): CustomTabsIntent {
        // A null session gives a tab that is not tied to any connection to the service.
        val builder = if (session != null) CustomTabsIntent.Builder(session) else CustomTabsIntent.Builder()
        // decodeResource returns null for resources that are not bitmaps, such as vector
        // drawables, and then the browser's default close icon stays.
        BitmapFactory.decodeResource(activity.resources, closeIconRes)?.let { builder.setCloseButtonIcon(it) }
        builder.setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(activity, toolbarColorRes))
                .build(),
        )
        return builder.build()
    }
}
