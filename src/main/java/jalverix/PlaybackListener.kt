/*
 * Playback callbacks that VideoPlayerTracker invokes as the player's state changes.
 */
package jalverix

interface PlaybackListener {
    fun onReady()
    fun onPlay()
    fun onComplete()
    fun onError(code: Int?)
    fun onMilestone(milestone: Int)
}
