/*
 * Turns playback times into ascending percent milestones, reporting each once and at most one per
 * call.
 */
package com.jaltevio.video.youtube

import kotlin.math.roundToInt

class ProgressTracker(
    private val duration: Float,
    private val listener: ProgressListener,
    private val thresholds: List<Int> = listOf(25, 50, 75, 95),
) {

    private var reportedThreshold = 0

    private fun nextThreshold(): Int? = thresholds.firstOrNull { it > reportedThreshold }

    fun onPlaybackTime(playedSeconds: Float) {
        if (duration <= 0F || playedSeconds <= 0F) return

        val percentComplete = (playedSeconds * 100F / duration).roundToInt()
        if (percentComplete == 0 || percentComplete < reportedThreshold) return

        val threshold = nextThreshold()
        // Only the next threshold is tested, so jumping to 60 percent reports 25, then 50 on the
        // next tick; 49.6 percent rounds to 50.
        if (threshold != null && percentComplete >= threshold) {
            reportedThreshold = threshold
            listener.onProgress(threshold)
        }
    }
}
