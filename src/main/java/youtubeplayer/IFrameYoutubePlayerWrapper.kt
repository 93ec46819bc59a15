package youtubeplayer

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import zallavan.analytics.ZallavanMediaItem
import zallavan.analytics.ZallavanMediaSettings
import zallavan.analytics.IZallavanMediaPlayer

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import rj.c_2
import rj.e_2
import rj.f_2

import sj.d_2

import tj.a_2

class IFrameYoutubePlayerWrapper(
    val playlistItem: PlaylistItem,
    private val youTubePlayerView: YouTubePlayerView,
    private val listener: d_2,
    playerOptions: a_2
) : IZallavanMediaPlayer {
    private var isPlaying = false
    private var positionMs = 0L

    /**
     * Every launch below runs on the main thread one at a time, so the reads and writes of
     * stateEvents and mediaItem inside them never overlap. close() cancels this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val playerListener = YoutubePlayerListener()
    private val stateEvents = MutableStateFlow<List<PlayerStateEvent>>(emptyList())

    /**
     * -1 means the duration is not known yet. ensureMediaItem does nothing until it is 0 or more.
     */
    private var durationMs = -1L
    private var mediaItem: ZallavanMediaItem = ZallavanMediaItem.createItem(ZallavanMediaSettings())

    init {
        youTubePlayerView.g(
            playerListener,
            playerOptions
        )
    }

    override fun close() {
        youTubePlayerView.o(playerListener)
        mediaItem.mediaForceStop()
        mediaItem.close()
        // Cancelled last, so launched blocks that have not started yet are dropped and never reach
        // the closed mediaItem.
        scope.cancel()
    }

    override fun saveCurrentState() {
        mediaItem.saveCurrentState()
    }

    // Once the duration is known and playback has started, replace the unnamed default media item
    private fun ensureMediaItem() {
        // The item is built by whichever of the duration or PLAYING arrives second.
        if (durationMs < 0 || !isPlaying) return
        val name = mediaItem.settings.name
        // Once the item carries playlistItem.title it is not rebuilt. If that title is empty, this
        // check passes again on every call.
        if (name.isEmpty()) {
            recreateMediaItem()
        }
    }

    private fun recreateMediaItem() {
        mediaItem.mediaForceStop()
        val name = playlistItem.title
        val duration = durationMs
        // A duration of 0 is treated as a live stream, and any other known duration as on-demand.
        val type = if (duration == 0L)
            ZallavanMediaSettings.MediaType.VIDEO_LIVE
        else
            ZallavanMediaSettings.MediaType.VIDEO_ON_DEMAND

        l80.a_2.a.r("Zallavan").a("YoutubePlayer: set mediaItem: [$name, $duration, IFrameYoutubePlayer, $type")

        mediaItem = ZallavanMediaItem.createItem(
            ZallavanMediaSettings(
                name,
                duration,
                "IFrameYoutubePlayer",
                null,
                null,
                type,
                null
            )
        )
    }

    inner class YoutubePlayerListener : d_2 {
        private fun resetStateEvents() {
            scope.launch { stateEvents.update { emptyList() } }
        }

        private fun produceStateEvent(state: e_2) {
            // Events wait here until the next progress tick replays them, then the list is
            // cleared.
            scope.launch { stateEvents.update { stateEvents.value + PlayerStateEvent(state = state) } }
        }

        override fun a(youTubePlayer: f_2, playbackQuality: rj.b_2) {
            listener.a(youTubePlayer, playbackQuality)
        }

        override fun b(youTubePlayer: f_2, duration: Float) {
            listener.b(youTubePlayer, duration)

            // Whole seconds are kept before scaling, so 12.7 s becomes 12000 ms.
            durationMs = duration.toLong() * 1000
            ensureMediaItem()
        }

        override fun c(youTubePlayer: f_2, playbackRate: c_2) {
            listener.c(youTubePlayer, playbackRate)
        }

        override fun f(youTubePlayer: f_2) {
            listener.f(youTubePlayer)
        }

        override fun h(youTubePlayer: f_2, videoId: String) {
            listener.h(youTubePlayer, videoId)
        }

        override fun j(youTubePlayer: f_2, loadedFraction: Float) {
            listener.j(youTubePlayer, loadedFraction)
        }

        override fun k(youTubePlayer: f_2, state: e_2) {
            listener.k(youTubePlayer, state)

            when (state) {
                e_2.UNSTARTED -> {
                    l80.a_2.a.r("Zallavan").a("YoutubePlayer: forceStop")

                    // Let's mark the current MediaItem as aborted
                    mediaItem.mediaForceStop()
                    // Resetting the flag makes ensureMediaItem wait for the next PLAYING.
                    isPlaying = false
                    positionMs = 0
                }
                e_2.ENDED -> {
                    l80.a_2.a.r("Zallavan").a("YoutubePlayer: ended $positionMs")

                    // Let's mark as stopped at the end
                    isPlaying = false
                    // The stop is reported at the full duration, even when the last tick was
                    // earlier. If no duration has arrived yet, this is -1.
                    positionMs = durationMs
                    mediaItem.mediaStop(positionMs)
                }
                e_2.PLAYING -> {
                    // Let's mark as playing once
                    isPlaying = true
                    ensureMediaItem()
                    produceStateEvent(e_2.PLAYING)
                }
                e_2.PAUSED -> {
                    l80.a_2.a.r("Zallavan").a("YoutubePlayer: paused $positionMs")
                    mediaItem.mediaStop(positionMs)
                }
                e_2.BUFFERING -> {
                    // Let's mark as buffering
                    produceStateEvent(e_2.BUFFERING)
                }
                e_2.VIDEO_CUED -> {
                    // No need to notify anything
                }
                e_2.UNKNOWN -> {
                    // Unknown state, ignore
                }
            }
        }

        override fun l(youTubePlayer: f_2, error: rj.d_2) {
            listener.l(youTubePlayer, error)

            l80.a_2.a.r("Zallavan").a("YoutubePlayer: onError $positionMs")

            mediaItem.mediaStop(positionMs)
        }

        override fun m(youTubePlayer: f_2) {
            youTubePlayer.d(playlistItem.videoId, 0f)
            ensureMediaItem()
            listener.m(youTubePlayer)
        }

        override fun o(youTubePlayer: f_2, second: Float) {
            listener.o(youTubePlayer, second)

            // Whole seconds are kept before scaling, as with the duration.
            positionMs = second.toLong() * 1000
            scope.launch {
                // The queued PLAYING and BUFFERING events are reported at this tick's position,
                // not at the time the state changed. They are replayed in the order they arrived.
                stateEvents.first().forEach {
                    when (it.state) {
                        e_2.PLAYING -> {
                            l80.a_2.a.r("Zallavan").a("YoutubePlayer: playing $positionMs")
                            mediaItem.mediaPlay(positionMs)
                        }
                        e_2.BUFFERING -> {
                            l80.a_2.a.r("Zallavan").a("YoutubePlayer: buffering $positionMs")
                            mediaItem.mediaStartBuffering(positionMs)
                        }
                        else -> {
                            // Nothing to do
                        }
                    }
                }
                resetStateEvents()
            }
        }
    }

    /**
     * The random eventId keeps two events with the same state unequal, so every append changes the
     * StateFlow value.
     */
    private class PlayerStateEvent(
        private val eventId: String = UUID.randomUUID().toString(),
        val state: e_2
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayerStateEvent) return false

            if (eventId != other.eventId) return false
            if (state != other.state) return false
            return true
        }

        override fun hashCode(): Int {
            var result = eventId.hashCode()
            result = 31 * result + state.hashCode()
            return result
        }

        override fun toString(): String {
            return "YoutubePlayerStateEvent(eventId=$eventId, state=$state)"
        }
    }
}
