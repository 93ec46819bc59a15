/*
 * Builds the app update manager for a context; the cast throws ClassCastException unless that
 * context is an Activity.
 */
package app.di4

import android.app.Activity
import android.content.Context
import appupdate.AppUpdateManager2

object ActivityNavigatorModule {

    fun createNavigator(context: Context): AppUpdateManager2 =
        AppUpdateManager2.AppUpdateManagerImpl(activity = context as Activity)
}
