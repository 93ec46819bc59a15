/*
 * Tracks a metered-paywall period in a private SharedPreferences file: a count, the period start
 * time and a flag asking for the count to be incremented on start. Both incrementCount and
 * startNewPeriod clear that flag, so either one ends a pending increment request.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences

class MeteredPaywallPrefs(private val context: Context) : MeteredPaywallStore {
    override val shouldIncrementCountOnStart: Boolean
        get() = preferences.getBoolean("metered_paywall_should_increment_count_on_start", false)

    override fun setShouldIncrementCountOnStart(shouldIncrement: Boolean) {
        preferences.edit()
            .putBoolean("metered_paywall_should_increment_count_on_start", shouldIncrement)
            .apply()
    }

    /**
     * Reads the stored count (0 if none), writes count + 1, then clears the pending flag in a
     * second edit.
     */
    override fun incrementCount() {
        setCount(count + 1)
        setShouldIncrementCountOnStart(false)
    }

    /**
     * Resets the count to 0 and stores unixTime exactly as the caller passes it.
     */
    override fun startNewPeriod(unixTime: Long) {
        setCount(0)
        setPeriodStartUnix(unixTime)
        setShouldIncrementCountOnStart(false)
    }

    override val count: Long
        get() = preferences.getLong("metered_paywall_count", 0)

    override val periodStartUnix: Long
        get() = preferences.getLong("metered_paywall_start_period_unix", 0)

    /**
     * These setters are public here but absent from MeteredPaywallStore, so callers holding only
     * the interface cannot call them.
     */
    fun setPeriodStartUnix(unixTime: Long) =
        preferences.edit().putLong("metered_paywall_start_period_unix", unixTime).apply()

    fun setCount(value: Long) =
        preferences.edit().putLong("metered_paywall_count", value).apply()

    private val preferences: SharedPreferences
        get() = context.getSharedPreferences("metered_paywall_preferences", Context.MODE_PRIVATE)
}
