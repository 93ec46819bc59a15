/*
 * Suspends until a duration has passed as measured by the injected Clock. It sleeps in capped
 * slices and re-checks the clock after each one, and subclasses can replace the sleep by
 * overriding delay. The companion holds a shared instance backed by the system clock.
 */
package app.concurrent

import app.time2.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

open class DelayTimer(
    private val clock: Clock
) {

    companion object {
        val default
            get() = DEFAULT_INSTANCE
        private val DEFAULT_DELAY = 30.seconds.inWholeMilliseconds
        private val DEFAULT_INSTANCE = DelayTimer(Clock.SystemClock())
    }

    /**
     * For example, a 45 s duration with 20000 ms elapsed since start leaves 25000 ms.
     */
    private fun remaining(start: Long, duration: Duration) =
        duration.inWholeMilliseconds - (clock.get() - start)

    protected open suspend fun delay(duration: Duration) {
        kotlinx.coroutines.delay(duration)
    }

    suspend fun awaitRemaining(duration: Duration) {
        // Zero, negative or infinite durations return at once without sleeping.
        if (!duration.isPositive() || !duration.isFinite()) return

        val start = clock.get()
        var remaining = remaining(start, duration)
        // Sleep in slices of at most 30 seconds, re-reading the clock after each one
        while (remaining > 0) {
            // For a 70 s wait with a clock that tracks real time, this sleeps 30 s, then 30 s,
            // then 10 s.
            delay(remaining.coerceAtMost(DEFAULT_DELAY).milliseconds)
            remaining = remaining(start, duration)
        }
    }
}
