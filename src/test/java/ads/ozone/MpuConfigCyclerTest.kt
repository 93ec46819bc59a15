/*
 * Unit tests for MpuConfigCycler, which takes a map from AdSlot to Prebid config id and walks the
 * MPU slots. currentConfigId looks up the current slot and advance moves on; a slot missing from
 * the map gives null. The sticky banner entry is never returned while cycling.
 */
package ads.ozone

import app.subscription.PrebidConfigSource.AdSlot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The Prebid config id moves MPU_1 → MPU_CATCH_ALL and then stays on the catch-all. */
class MpuConfigCyclerTest {

    @Test
    fun rotatesThroughTheMpuIdsAndClampsOnTheCatchAll() {
        val cycler = MpuConfigCycler(
            mapOf(
                AdSlot.STICKY_BANNER to "sticky",
                AdSlot.MPU_1 to "mpu-1", AdSlot.MPU_2 to "mpu-2", AdSlot.MPU_3 to "mpu-3",
                AdSlot.MPU_4 to "mpu-4", AdSlot.MPU_5 to "mpu-5", AdSlot.MPU_CATCH_ALL to "mpu-rest",
            ),
        )
        // Reads and then advances eight times: the five MPU ids, then the catch-all three times,
        // so advance never wraps back to MPU_1.
        val seen = (1..8).map { cycler.currentConfigId().also { cycler.advance() } }

        assertEquals(listOf("mpu-1", "mpu-2", "mpu-3", "mpu-4", "mpu-5", "mpu-rest", "mpu-rest", "mpu-rest"), seen)
    }

    @Test
    fun aSlotWithoutAnIdGivesNull() {
        // The cycle starts on MPU_1, which has no id here, and one advance reaches MPU_2.
        val cycler = MpuConfigCycler(mapOf(AdSlot.MPU_2 to "mpu-2"))
        assertNull(cycler.currentConfigId())
        cycler.advance()
        assertEquals("mpu-2", cycler.currentConfigId())
    }
}
