/*
 * Reads the debuggable bit from the application's manifest flags at runtime; callers need only a
 * Context.
 */
package util

import android.content.Context
import android.content.pm.ApplicationInfo

object DeviceUtils {

    /** True when the app was built debuggable (android:debuggable in its manifest). */
    @JvmStatic
    fun isDebuggable(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
