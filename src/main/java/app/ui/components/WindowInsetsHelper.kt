/*
 * Switches the status bar icon appearance for a given window through WindowCompat's insets
 * controller, which also handles older Android versions.
 */
package app.ui.components

import android.view.Window
import androidx.core.view.WindowCompat

/**
 * Window decoration the full-screen media screens set while they are shown.
 */
object WindowInsetsHelper {
    /**
     * Light status bars draw dark icons; false keeps the icons light over a dark screen.
     */
    fun setLightStatusBars(window: Window, light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
