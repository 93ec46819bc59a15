/*
 * Builds the formatter through TeaserModule.createTimeFormatter with Robolectric's context, and
 * feeds it times a set number of minutes before now.
 */
package datetime

import androidx.test.core.app.ApplicationProvider
import app.di2.TeaserModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** A teaser's relative time, from the formatter the component hands the lists: minutes, then hours, nothing past a day. */
@RunWith(RobolectricTestRunner::class)
class ElapsedTimeTest {

    @Test
    fun relativeTimesStepFromJustNowToMinutesToHoursAndStopAfterADay() {
        val formatter = TeaserModule.createTimeFormatter(ApplicationProvider.getApplicationContext())
        fun ago(minutes: Long) = formatter.formatRelative(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes))

        assertEquals("Just now", ago(0))
        assertEquals("59m ago", ago(59))
        assertEquals("1h ago", ago(119)) // whole hours, rounded down
        // 1470 minutes is 24.5 h, which is floored to 24.
        assertEquals("24h ago", ago(24 * 60 + 30))
        // 1500 minutes (25 h) gives an empty string, so the cut-off lies between 1470 and 1500
        // minutes.
        assertEquals("", ago(25 * 60))
    }
}
