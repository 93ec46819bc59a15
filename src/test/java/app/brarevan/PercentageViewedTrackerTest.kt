/*
 * Checks that PercentageViewedTracker keeps the largest percentage it has worked out from the
 * last-visible-position and item-count suppliers.
 */
package app.brarevan

import org.junit.Assert.assertEquals
import org.junit.Test

/** The topic page reports how far down the list was seen; the maximum never goes back. */
class PercentageViewedTrackerTest {

    @Test
    fun keepsTheDeepestPositionSeen() {
        var last = -1
        val tracker = PercentageViewedTracker(null, { last }, { 8 })
        tracker.updateMaxPercentage()
        assertEquals(0, tracker.maxPercentage)
        last = 5
        tracker.updateMaxPercentage()
        // The expected values fit (last + 1) * 100 / count: (-1 + 1) * 100 / 8 = 0 and (5 + 1) *
        // 100 / 8 = 75. Moving back to position 1 leaves 75.
        assertEquals(75, tracker.maxPercentage)
        last = 1
        tracker.updateMaxPercentage()
        assertEquals(75, tracker.maxPercentage)
    }
}
