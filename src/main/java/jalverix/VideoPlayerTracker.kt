/*
 * Mirrors one ExoPlayer's playback into PlaybackListener callbacks and Zallavan media item calls.
 * An inner Player.Listener, attached at construction, reacts to state, playing, transition, error
 * and seek events using the player's current position. On a ready state with a known duration each
 * ProgressStep is sent to the player as a message at its share of the duration and comes back
 * through MilestoneEventAdapter; seeks check passed steps directly, and reachedMilestones lets
 * each step fire once per playthrough. close stops and closes the items and detaches the listener.
 */
package jalverix

import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import zallavan.analytics.ZallavanMediaItem
import zallavan.analytics.ZallavanMediaSettings
import zallavan.analytics.ZallavanMediaSettings.MediaType
import zallavan.analytics.IZallavanMediaPlayer
import timber.log.Timber
import progress.ProgressStep

/**
 * Forwards ExoPlayer events to the PlaybackListener and Zallavan media items. A null player or
 * listener turns the matching calls into no-ops.
 */
class VideoPlayerTracker(
    private val player: ExoPlayer?,
    private val listener: PlaybackListener?
) : IZallavanMediaPlayer {

    /**
     * Never reset, so handleReady runs its other setup only on the first ready state of this
     * tracker; milestones are still scheduled on later ready states.
     */
    private var ready = false
    /**
     * Keeps handleReady from scheduling the messages again until playback ends or the media item
     * changes.
     */
    private var milestonesScheduled = false
    /**
     * Replaced by updateMediaItem whenever the player's title differs from its name; this first
     * item uses default settings and is not in mediaItems.
     */
    private var mediaItem = ZallavanMediaItem.createItem(ZallavanMediaSettings())
    /**
     * Every item created by updateMediaItem, so close and saveCurrentState reach each of them.
     */
    private val mediaItems = mutableListOf<ZallavanMediaItem>()
    /**
     * Percentages already reported; cleared at the end of playback and on item change so a replay
     * reports them again.
     */
    private val reachedMilestones = mutableSetOf<Int>()
    /**
     * One shared target for every milestone message; the payload carries the percentage.
     */
    private val milestoneHandler = MilestoneEventAdapter { onMilestoneReached(it) }

    private var playerListener: Player.Listener? = null

    /**
     * With a null player nothing is registered, so no events ever arrive.
     */
    init {
        registerListener()
    }

    private inner class PlayerListener : Player.Listener {

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)

            when (playbackState) {
                Player.STATE_READY -> handleReady()
                Player.STATE_BUFFERING -> {
                    Timber.tag("Zallavan").d("DefaultVideoPlayer: onBuffer  ${getCurrentPosition()}")
                    mediaItem.mediaStartBuffering(getCurrentPosition())
                }

                Player.STATE_ENDED -> {
                    // The listener hears completion before milestone state is reset, so the next
                    // ready state schedules fresh messages.
                    listener?.onComplete()
                    reachedMilestones.clear()
                    milestonesScheduled = false
                    Timber.tag("Zallavan").d("DefaultVideoPlayer: onComplete  ${getCurrentPosition()}")
                    mediaItem.mediaStop(getCurrentPosition())
                }
            }
        }

        private fun handleReady() {
            // Later ready states, such as after buffering or a replay, only try scheduling, which
            // is skipped while messages are pending.
            if (ready) {
                scheduleMilestones()
                return
            }
            listener?.onReady()
            scheduleMilestones()
            Timber.tag("Zallavan").d("DefaultVideoPlayer: onReady")
            // Runs before ready is set, so the Zallavan item matches the title known at the first
            // ready state.
            updateMediaItem()
            ready = true
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            // isPlaying turns false on pause but also on buffering, ending or errors, and each of
            // these stops the Zallavan item.
            if (isPlaying) {
                handlePlay()
            } else {
                handlePause()
            }
        }

        private fun handlePlay() {
            listener?.onPlay()

            Timber.tag("Zallavan").d("DefaultVideoPlayer: onPlay ${getCurrentPosition()}")
            mediaItem.mediaPlay(getCurrentPosition())
        }

        private fun handlePause() {
            Timber.tag("Zallavan").d("DefaultVideoPlayer: onPause ${getCurrentPosition()}")
            mediaItem.mediaStop(getCurrentPosition())
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            // A null item, as when the playlist empties, changes nothing.
            mediaItem?.let {
                reachedMilestones.clear()
                milestonesScheduled = false
                Timber.tag("Zallavan").d("DefaultVideoPlayer: onPlaylistItem")
                updateMediaItem()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            listener?.onError(error.errorCode)
            Timber.tag("Zallavan")
                .d("DefaultVideoPlayer: onError - Code = ${error.errorCodeName}, Time = ${getCurrentPosition()}")
            mediaItem.mediaStop(getCurrentPosition())
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            // Only seeks are handled; other discontinuity reasons are ignored.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                // Reports each unreported step at or before the new position; e.g. with a 200000
                // ms duration a seek to 120000 ms reports every step of at most 60 percent.
                checkMilestones(newPosition.positionMs)
                Timber.tag("Zallavan").d("DefaultVideoPlayer: onSeek")
                mediaItem.mediaForceStop()
            }
        }
    }

    private fun registerListener() {
        val newListener = PlayerListener()
        player?.addListener(newListener)
        playerListener = newListener
    }

    private fun unregisterListener() {
        playerListener?.let { listener ->
            player?.removeListener(listener)
        }
    }

    private fun updateMediaItem() {
        val name = mediaItem.settings.name
        val currentName = player?.currentMediaItem?.mediaMetadata?.title
        // A new Zallavan item is only created when the player title differs from the current
        // item's name.
        if (name != currentName) {
            // The outgoing item is force-stopped before the new one takes over; a missing title
            // gives an empty name.
            mediaItem.mediaForceStop()
            val mediaName = player?.currentMediaItem?.mediaMetadata?.title?.toString() ?: ""
            val offset = player?.currentLiveOffset ?: 0L
            // Live media is typed VIDEO_LIVE, everything else, including a null player,
            // VIDEO_ON_DEMAND.
            val type = if (player?.isCurrentMediaItemLive == true) MediaType.VIDEO_LIVE else MediaType.VIDEO_ON_DEMAND
            Timber.tag("Zallavan")
                .d("DefaultVideoPlayer: mediaItem: [$mediaName, $offset, DefaultVideoPlayer, $type")
            val settings =
                ZallavanMediaSettings(mediaName, offset, DEFAULT_VIDEO_PLAYER, null, null, type, null)
            mediaItem = ZallavanMediaItem.createItem(settings)
            mediaItems.add(mediaItem)
        }
    }

    private fun scheduleMilestones() {
        player?.let { videoPlayer ->
            val duration = videoPlayer.duration
            // ExoPlayer's unset duration is negative, so nothing is scheduled until a positive
            // duration is known, and milestonesScheduled stays false for a later ready state.
            if (shouldScheduleMilestones(duration)) {
                for (step in ProgressStep.entries) {
                    scheduleMilestone(step.percentage, duration, videoPlayer)
                }
                milestonesScheduled = true
            }
        }
    }

    // Delivers the percentage to the handler on the main thread once playback reaches its position.
    private fun scheduleMilestone(
        percentageMilestone: Int,
        duration: Long,
        videoPlayer: ExoPlayer
    ) {
        val positionMs = milestonePositionMs(percentageMilestone, duration)
        // Deletion after delivery means each message fires once, so seeking back before its
        // position does not send it again.
        videoPlayer.createMessage(milestoneHandler)
            .setLooper(Looper.getMainLooper())
            .setPosition(positionMs)
            .setPayload(percentageMilestone)
            .setDeleteAfterDelivery(true)
            .send()
    }

    private fun shouldScheduleMilestones(videoDuration: Long): Boolean {
        return !milestonesScheduled && isValidDuration(videoDuration)
    }

    private fun checkMilestones(currentPositionMs: Long) {
        player?.let { videoPlayer ->
            val duration = videoPlayer.duration
            if (isValidDuration(duration)) {
                for (step in ProgressStep.entries) {
                    if (currentPositionMs >= milestonePositionMs(step.percentage, duration)) {
                        onMilestoneReached(step.percentage)
                    }
                }
            }
        }
    }

    private fun onMilestoneReached(milestonePercentage: Int) {
        // Scheduled messages and seek checks both end here; the set makes each percentage fire
        // once until it is cleared.
        if (!reachedMilestones.contains(milestonePercentage)) {
            reachedMilestones.add(milestonePercentage)
            listener?.onMilestone(milestonePercentage)
        }
    }

    private fun milestonePositionMs(percentageMilestone: Int, videoDurationMs: Long): Long {
        // Multiplies before dividing so truncation loses under a millisecond; e.g. 25 percent of
        // 90500 ms gives 2262500 / 100 = 22625 ms.
        return videoDurationMs * percentageMilestone / 100
    }

    private fun isValidDuration(videoDurationMs: Long): Boolean {
        return videoDurationMs > 0
    }

    private fun getCurrentPosition(): Long {
        // Falls back to 0 without a player, so logs and Zallavan calls still get a value.
        return player?.currentPosition ?: 0L
    }

    // --- IZallavanMediaPlayer implementation ---

    override fun close() {
        // Force-stops the current item first, even when it is the initial default one missing from
        // mediaItems.
        mediaItem.mediaForceStop()
        for (items in mediaItems) {
            items.close()
        }
        mediaItems.clear()
        unregisterListener()
    }

    override fun saveCurrentState() {
        for (items in mediaItems) {
            items.saveCurrentState()
        }
    }

    companion object {
        const val DEFAULT_VIDEO_PLAYER = "DefaultVideoPlayer"
    }
}
