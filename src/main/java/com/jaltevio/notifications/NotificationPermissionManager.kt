/*
 * Manages the POST_NOTIFICATIONS permission by checking the system grant, asking for it from an
 * activity, or opening the app's notification settings screen instead. show acts only on Android
 * 13 and later while the permission is not yet granted. It then either requests it with the
 * placement's request code, so the answer arrives in the activity's permission callback, or falls
 * back to init.
 */
package com.jaltevio.notifications

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import javax.inject.Inject
import app.feed.model.NotificationPlacement
import auth3.SettingsStore
import app.push2.InAppMessageHandler
import app.push2.NotificationSettings

class NotificationPermissionManager @Inject constructor(
    private val context: Context,
    private val userPrefs: SettingsStore,
    private val privacyPrefs: NotificationSettings
) : InAppMessageHandler {

    private fun shouldShowPermissionRationale(activity: Activity): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.POST_NOTIFICATIONS
        )
    }

    override fun dismiss() = userPrefs.clearAll()

    /**
     * Requires both the system grant and the stored preference; for example, a granted permission
     * with the preference set to false gives false.
     */
    override fun isVisible(): Boolean = isDisplayed() && privacyPrefs.isPermissionGranted

    override fun show(
        activity: Activity,
        trigger: NotificationPlacement
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!isDisplayed()) {
                val shouldShowDialog =
                    !shouldShowPermissionRationale(activity) && userPrefs.isOnboardingComplete()

                if (shouldShowDialog) {
                    activity.requestPermissions(
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        trigger.requestCode
                    )
                } else init(activity)
            }
        }
    }

    override fun init(activityContext: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Android O and later read the standard package extra, while older releases take the
        // package name and uid as separate extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activityContext.packageName)
        } else {
            intent.putExtra("app_package", activityContext.packageName)
            intent.putExtra("app_uid", activityContext.applicationInfo.uid)
        }

        activityContext.startActivity(intent)
    }

    override fun isDisplayed(): Boolean {
        return (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED)
    }
}
