/*
 * Reports whether the running Android SDK level is at least the given one.
 */
package app.time2

import android.annotation.SuppressLint
import android.os.Build

object VersionCheck {
  @SuppressLint("AnnotateVersionCheck")
  fun isAtLeast(
    sdkInt: Int,
  ): Boolean = Build.VERSION.SDK_INT >= sdkInt
}
