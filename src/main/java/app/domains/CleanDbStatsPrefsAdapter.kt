/*
 * Exposes the stored cleanup timestamps as a TimeWindow, read live on each access: start is the
 * last attempt, end the last success.
 */
package app.domains

import app.content.TimeWindow
import app.preferences.CleanDbStatsStore

class CleanDbStatsPrefsAdapter(private val cleanDbStatsPrefs: CleanDbStatsStore) : TimeWindow {

    override val startMillis: Long
        get() = cleanDbStatsPrefs.lastAttempt

    override val endMillis: Long
        get() = cleanDbStatsPrefs.lastSuccess

}
