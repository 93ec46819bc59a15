package util

import android.content.Context

/** Diagnostic logging is kept to debuggable builds. */
fun Context.isLoggingEnabled(): Boolean = DeviceUtils.isDebuggable(this)
