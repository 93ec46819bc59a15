/*
 * Turns raw YouTube player callbacks into the simpler PlayerListener calls and percent milestones.
 * Both the duration callback and the PLAYING state try to start tracking. The first one that finds
 * a positive duration creates a ProgressTracker and reports the rounded duration once. From then
 * on, each current-second tick feeds that tracker, which calls back onProgress.
 */
package com.jaltevio.video.youtube

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import kotlin.math.roundToInt

abstract class AbstractYoutubePlayerListener :
    AbstractYouTubePlayerListener(),
    ProgressListener,
    PlayerListener {

    private var duration = 0F
    private var started = false
    private var ended = false

    private var progressTracker: ProgressTracker? = null

    private fun startProgressTracking() {
        // Guarded so tracking starts once per run; ended is never reset, so after ENDED no new
        // tracker or duration report follows. For example, a duration of 212.6 is reported as 213.
        if (!started && !ended && duration > 0F) {
            progressTracker = ProgressTracker(duration, this)
            onDuration(videoDuration = duration.roundToInt())
            started = true
        }
    }

    private fun errorCodeOf(error: PlayerError): String =
        when (error) {
            PlayerError.UNKNOWN -> "0"
            PlayerError.INVALID_PARAMETER_IN_REQUEST -> "2"
            PlayerError.HTML_5_PLAYER -> "5"
            PlayerError.VIDEO_NOT_FOUND -> "100"
            PlayerError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER -> "101"
        }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        this.duration = duration
        startProgressTracking()
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        when (state) {
            // Clearing started lets the next positive duration or PLAYING state build a fresh
            // tracker and report the duration again.
            PlayerState.UNSTARTED -> started = false
            PlayerState.ENDED -> {
                ended = true
                onEnded()
            }
            PlayerState.PLAYING -> {
                startProgressTracking()
            }
            PlayerState.PAUSED -> onPaused()
            else -> Unit
        }
    }

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) =
        onError(errorCode = errorCodeOf(error))

    override fun onReady(youTubePlayer: YouTubePlayer) =
        onPlayerReady(youTubePlayer)

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        progressTracker?.onPlaybackTime(second)
    }
}
