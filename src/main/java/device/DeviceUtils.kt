/*
 * Answers questions about the device and the build from android.os.Build, the application flags
 * and the current configuration.
 */
package device

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build

/**
 * Facts about the device and the installed build.
 */
object DeviceUtils {
    /** True on the Android emulator (generic or SDK builds). */
    fun isEmulator(context: Context): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Android SDK built for") || Build.PRODUCT.contains("sdk")

    /** True for a debuggable build of the app. */
    fun isDebugBuild(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun isDebug(context: Context): Boolean = isDebugBuild(context)

    fun bundleName(context: Context): String = context.packageName

    /**
     * Builds the Play Store details address from the running package name.
     */
    fun storeUrl(context: Context): String =
        "https://play.google.com/store/apps/details?id=${context.packageName}"

    /**
     * smallestScreenWidthDp does not change with rotation, so a device whose narrower side is 600
     * dp or more counts as a tablet in both orientations.
     */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
