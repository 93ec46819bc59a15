/*
 * Keeps the screen awake while the player is playing. The constructor subscribes this one object
 * to four player events. A play event sets the window's keep-screen-on flag, and a pause,
 * completion or error clears it while the subscription stays in place. The public release() clears
 * the flag and unsubscribes, so call it once the screen is finished with the player.
 */
package com.jaltevio.video.jwplayer

import android.view.Window
import android.view.WindowManager
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents

/**
 * Keeps the screen on while the player plays, and lets it go on pause, completion, error or release.
 */
class KeepScreenOnHandler(
    private val player: JWPlayer?,
    private val window: Window,
) : VideoPlayerEvents.OnPlayListener,
    VideoPlayerEvents.OnPauseListener,
    VideoPlayerEvents.OnCompleteListener,
    VideoPlayerEvents.OnErrorListener {

    /**
     * One list drives both adding and removing listeners, so subscribe and unsubscribe always
     * cover the same four events.
     */
    private val events = listOf(EventType.PLAY, EventType.PAUSE, EventType.COMPLETE, EventType.ERROR)

    init {
        // With a null player nothing is subscribed, and the handler never sets the flag.
        events.forEach { player?.addListener(it, this) }
    }

    /**
     * The flag belongs to the window, so it lasts until cleared here or until the window goes
     * away.
     */
    override fun onPlay(playEvent: PlayEvent?) = window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    override fun onPause(pauseEvent: PauseEvent?) = release(keepListening = true)

    override fun onComplete(completeEvent: CompleteEvent?) = release(keepListening = true)

    override fun onError(errorEvent: ErrorEvent?) = release(keepListening = true)

    fun release() = release(keepListening = false)

    /**
     * Clearing the flag is always done; only the public release() drops the listeners, so a paused
     * player that plays again sets the flag again.
     */
    private fun release(keepListening: Boolean) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (!keepListening) events.forEach { player?.removeListener(it, this) }
    }
}
