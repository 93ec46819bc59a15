/*
 * Gives the window's pixel bounds, read from the current window metrics on Android R and later or
 * from the default display's size on older versions.
 */
package app.display

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Returns the bounds of the current window.
 */
fun Context.windowBounds(): Rect {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = wm.currentWindowMetrics
        windowMetrics.bounds
    } else {
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getMetrics(displayMetrics)
        // The older path carries no window offset, so the rectangle always starts at the origin.
        Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
    }
}
