/*
 * Persists two timestamps, the last attempt and the last success, in a private SharedPreferences
 * file. The file is opened lazily on the first read or write, so constructing the object touches
 * no storage.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences

class CleanDbStatsPrefs(context: Context) : CleanDbStatsStore {

    /**
     * Opened once on first access and then reused; Kotlin's default lazy mode synchronizes that
     * first open across threads.
     */
    private val prefs: Lazy<SharedPreferences> = lazy {
        openPreferences(context)
    }

    private val preferences: SharedPreferences
        get() = prefs.value

    /**
     * Both reads return 0 until a value is written. Writes use apply, so the in-memory value
     * changes at once while the disk write is queued.
     */
    override var lastAttempt: Long
        get() = preferences.getLong(KEY_LAST_ATTEMPT, 0)
        set(timestamp) = preferences.edit().putLong(KEY_LAST_ATTEMPT, timestamp).apply()

    override var lastSuccess: Long
        get() = preferences.getLong(KEY_LAST_SUCCESS, 0)
        set(timestamp) = preferences.edit().putLong(KEY_LAST_SUCCESS, timestamp).apply()

    companion object {
        private const val PREFS_NAME = "clean_db_stats"
        private const val KEY_LAST_ATTEMPT = "last_attempt"
        private const val KEY_LAST_SUCCESS = "last_success"

        private fun openPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
}
