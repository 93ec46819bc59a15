/*
 * Simplified playback callbacks a player listener implements; pausing is optional and ignored
 * unless overridden.
 */
package com.jaltevio.video.youtube

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

interface PlayerListener {
    fun onEnded()
    fun onError(errorCode: String)
    fun onDuration(videoDuration: Int)
    fun onPlayerReady(youTubePlayer: YouTubePlayer)
    fun onPaused() {
    }
}
