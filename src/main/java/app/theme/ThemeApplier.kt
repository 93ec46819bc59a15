/*
 * Maps a saved AppTheme choice to AppCompat's process-wide default night mode, which AppCompat
 * applies to every activity and uses to recreate any already running ones.
 */
package app.theme

import android.annotation.SuppressLint
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import appearance.AppTheme

object ThemeApplier {

    @SuppressLint("WrongConstant")
    @JvmStatic
    fun applyTheme(theme: AppTheme) {
        when (theme) {
            AppTheme.Light -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            AppTheme.Dark -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            AppTheme.SystemDefault -> {
                // Android 10 (API 29) and later have a system dark theme to follow; older versions
                // use dark mode while battery saver is on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
                }
            }
        }
    }
}
