package clock

import time.Clock

/**
 * Implementation of [Clock] interface that uses the system clock.
 */
class SystemClock : Clock {
    /**
     * Wall-clock milliseconds since the Unix epoch, so the value jumps when the system time is
     * changed.
     */
    override fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis()
    }
}
