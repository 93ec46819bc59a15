package app.welnelin

import android.content.Context
import app.time2.Clock

object WelneLinFactory {
    /**
     * Creates the default [WelneLinManager] to manage feature discovery displays.
     * NB: each call to create will produce a new instance.
     */
    fun create(context: Context): WelneLinManager {
        // Prefs are opened lazily, so building the manager does no disk read.
        val prefs = WelneLinPrefs(context)
        val featuresMap = WelneLinRegistry.createFeatureMap(prefs)
        // The same prefs instance is shared by every feature and the manager, so flags and
        // timestamp stay consistent.
        return WelneLinManager(featuresMap, prefs, Clock.SystemClock())
    }
}
