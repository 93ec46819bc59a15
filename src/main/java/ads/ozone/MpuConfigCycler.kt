package ads.ozone

import app.subscription.PrebidConfigSource.AdSlot

open class MpuConfigCycler(
    private val mpuConfig: Map<AdSlot, String>,
) {
    private var currentMpu: AdSlot = AdSlot.MPU_1

    /**
     * Clamps rather than wraps: with range 0..3, current 2 gives 3 and current 3 stays 3.
     */
    private fun nextInRange(current: Int, range: IntRange): Int {
        val start: Int = range.first
        val end: Int = range.last

        // The next index value, that is between start and end.
        // Stays at the end of the range once the next item would be out of range.
        val next: Int = (current + 1).takeIf { it in start..end } ?: range.last

        return next
    }

    private fun advanceToNextMpu() {
        // Cycles through the MPU slots in sequential order.

        // The ordinal values of the given MPU enum in the order they are declared.
        val originalMpus = AdSlot.MPU_1.ordinal..AdSlot.MPU_CATCH_ALL.ordinal

        // The next ordinal to use -- i.e. our MPUs ad unit id to cycle to.
        val nextMpuInOrder: Int = nextInRange(current = currentMpu.ordinal, range = originalMpus)

        // The ordinal is the index into the entries.
        val next: AdSlot = AdSlot.entries[nextMpuInOrder]

        // Set for next ad load
        this.currentMpu = next
    }

    /**
     * Once MPU_CATCH_ALL is reached, further calls keep returning it.
     */
    fun advance() {
        advanceToNextMpu()
    }

    /**
     * Null when the map has no entry for the current slot.
     */
    open fun currentConfigId(): String? = mpuConfig[currentMpu]
}
