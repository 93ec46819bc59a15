/*
 * Stand-in for JW Player's SDK (not served): a plain player with the members the JW video screen
 * calls. It plays nothing; setup reports ready (and playing when the config autostarts), and
 * play/pause/fullscreen change its state and tell the listeners registered for those events.
 */
package com.jwplayer.pub.api

import android.os.Handler
import android.os.Looper
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.listeners.EventListener
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.media.playlists.ExternalMetadata

class JWPlayer internal constructor() {
    fun interface PlayerInitializationListener {
        fun onPlayerInitialized(player: JWPlayer)
    }

    enum class State { IDLE, PLAYING, PAUSED, COMPLETE }

    private val listeners = mutableMapOf<EventType, MutableList<EventListener>>()

    var config: PlayerConfig? = null
        private set
    var state: State = State.IDLE
        private set
    var fullscreen: Boolean = false
        private set
    /** The playback position in seconds, as the SDK's getPosition gives it; nothing plays here. */
    val position: Double = 0.0
    var externalMetadata: List<ExternalMetadata> = emptyList()
        private set

    fun setup(config: PlayerConfig) {
        this.config = config
        state = State.IDLE
        // as the SDK does, the player reports from the main thread after setup returns
        Handler(Looper.getMainLooper()).post {
            listenersFor<VideoPlayerEvents.OnReadyListener>(EventType.READY).forEach { it.onReady(ReadyEvent()) }
            if (config.autostart) play()
        }
    }

    fun play() {
        state = State.PLAYING
        listenersFor<VideoPlayerEvents.OnPlayListener>(EventType.PLAY).forEach { it.onPlay(PlayEvent()) }
    }

    fun pause() {
        state = State.PAUSED
        listenersFor<VideoPlayerEvents.OnPauseListener>(EventType.PAUSE).forEach { it.onPause(PauseEvent()) }
    }

    /** Plays to the end: the stand-in's way for a session or a test to finish the video. */
    fun complete() {
        state = State.COMPLETE
        listenersFor<VideoPlayerEvents.OnCompleteListener>(EventType.COMPLETE).forEach { it.onComplete(CompleteEvent()) }
    }

    /**
     * Only records the flag and ignores allowRotation, unlike the SDK, which really enters or
     * leaves fullscreen and uses allowRotation to decide whether the screen may rotate.
     */
    fun setFullscreen(state: Boolean, allowRotation: Boolean) {
        fullscreen = state
    }

    fun setExternalMetadata(metadata: List<ExternalMetadata>) {
        externalMetadata = metadata
    }

    fun addListener(type: EventType, listener: EventListener) {
        listeners.getOrPut(type) { mutableListOf() } += listener
    }

    fun removeListener(type: EventType, listener: EventListener) {
        listeners[type]?.remove(listener)
    }

    private inline fun <reified T> listenersFor(type: EventType): List<T> =
        listeners[type].orEmpty().filterIsInstance<T>()

    companion object {
        internal fun create() = JWPlayer()
    }
}
