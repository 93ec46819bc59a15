/*
 * Stores a per-feature display flag, keyed by the feature id as a string, plus one shared
 * timestamp. Both live in private SharedPreferences that are opened lazily on first use. Writes
 * use apply(), which updates memory at once and saves to disk asynchronously.
 */
package app.welnelin

import android.content.Context
import android.content.SharedPreferences

/**
 * Stores and retrieves feature discovery prefs.
 */
class WelneLinPrefs(context: Context) {

    /**
     * Lazy, so constructing the object does not touch storage.
     */
    private val prefsLazy: Lazy<SharedPreferences> = lazy { openPrefs(context) }
    private val prefs get() = prefsLazy.value

    internal fun getTimestamp(): Long {
        // 0 is returned when no timestamp has been stored yet.
        return prefs.getLong(KEY_TIMESTAMP, 0L)
    }

    internal fun shouldDisplay(featureId: Int): Boolean {
        // A feature that has never been stored defaults to true, meaning it should display.
        return prefs.getBoolean(featureId.toString(), true)
    }

    internal fun markDismissed(featureId: Int) {
        storeDisplayState(featureId, false)
    }

    internal fun markToDisplay(featureId: Int) {
        storeDisplayState(featureId, true)
    }

    internal fun setTimestamp(timestamp: Long) {
        prefs.edit().putLong(KEY_TIMESTAMP, timestamp).apply()
    }

    private fun storeDisplayState(featureId: Int, hasToDisplay: Boolean) {
        prefs.edit().putBoolean(featureId.toString(), hasToDisplay).apply()
    }

    companion object {
        private const val FEATURE_DISCOVERY_PREFS = "feature_discovery_prefs"

        private fun openPrefs(context: Context): SharedPreferences =
            context.getSharedPreferences(FEATURE_DISCOVERY_PREFS, Context.MODE_PRIVATE)
    }
}

/**
 * Shares a namespace with the numeric feature-id keys; a key like "3" cannot equal this one.
 */
private const val KEY_TIMESTAMP = "key_timestamp"
