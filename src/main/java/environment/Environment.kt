package environment

import android.content.Context
import android.content.pm.ApplicationInfo

/** Debuggable builds talk to the staging services. */
fun Context.isStaging(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
