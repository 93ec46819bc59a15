/*
 * Contract for a metered-paywall counter with a period start time and a pending increment-on-start
 * flag.
 */
package app.preferences

interface MeteredPaywallStore {
    val count: Long
    val periodStartUnix: Long
    val shouldIncrementCountOnStart: Boolean

    fun incrementCount()
    fun startNewPeriod(unixTime: Long)
    fun setShouldIncrementCountOnStart(shouldIncrement: Boolean)
}
