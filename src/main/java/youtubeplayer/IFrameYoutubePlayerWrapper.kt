/*
 * Bridges a YouTube IFrame player view to a Zallavan analytics media item. Every player callback
 * is passed unchanged to the supplied listener and then turned into analytics calls. The view is
 * initialized at construction with an inner listener. When the player is ready it loads the
 * playlist item's video, and once both a duration and a PLAYING state have been seen, the default
 * media item is replaced by one named after the playlist title. PLAYING and BUFFERING states are
 * queued in a state flow and reported only on the next current-second tick, using that tick's
 * position. close detaches the listener, stops and closes the item, and cancels pending
 * coroutines.
 */
package youtubeplayer

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import zallavan.analytics.ZallavanMediaItem
import zallavan.analytics.ZallavanMediaSettings
import zallavan.analytics.IZallavanMediaPlayer

import java.util.UUID
import timber.log.Timber

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions

class IFrameYoutubePlayerWrapper(
    val playlistItem: PlaylistItem,
    private val youTubePlayerView: YouTubePlayerView,
    private val listener: YouTubePlayerListener,
    playerOptions: IFramePlayerOptions
) : IZallavanMediaPlayer {
    /**
     * Set true on PLAYING and false on UNSTARTED or ENDED; PAUSED leaves it unchanged.
     */
    private var isPlaying = false
    /**
     * Last playback position as whole seconds times 1000, e.g. a tick of 12.8 s gives 12000;
     * pause, error and buffering reports reuse it.
     */
    private var positionMs = 0L

    private val scope = CoroutineScope(Dispatchers.Main)
    private val playerListener = YoutubePlayerListener()
    /**
     * Pending PLAYING and BUFFERING events, appended on the main dispatcher and drained by the
     * next current-second tick.
     */
    private val stateEvents = MutableStateFlow<List<PlayerStateEvent>>(emptyList())

    /**
     * Stays at -1 until onVideoDuration reports; ensureMediaItem does nothing while it is
     * negative, and recreateMediaItem treats 0 as a live stream.
     */
    private var durationMs = -1L
    private var mediaItem: ZallavanMediaItem = ZallavanMediaItem.createItem(ZallavanMediaSettings())

    init {
        // Registers the inner listener, so every player callback passes through it before reaching
        // the caller's listener.
        youTubePlayerView.initialize(
            playerListener,
            playerOptions
        )
    }

    override fun close() {
        // The listener is detached first so no later callback touches the item after it is closed,
        // and cancelling the scope drops any queued event processing.
        youTubePlayerView.removeYouTubePlayerListener(playerListener)
        mediaItem.mediaForceStop()
        mediaItem.close()
        scope.cancel()
    }

    override fun saveCurrentState() {
        mediaItem.saveCurrentState()
    }

    // Once the duration is known and playback has started, replace the unnamed default media item
    private fun ensureMediaItem() {
        if (durationMs < 0 || !isPlaying) return
        val name = mediaItem.settings.name
        // Only an item whose name is still empty is replaced, so later PLAYING or duration
        // callbacks keep the item already created.
        if (name.isEmpty()) {
            recreateMediaItem()
        }
    }

    private fun recreateMediaItem() {
        // The outgoing item is force-stopped before it is swapped out.
        mediaItem.mediaForceStop()
        val name = playlistItem.title
        val duration = durationMs
        // A reported duration of 0 selects VIDEO_LIVE; any other value, e.g. 125000 ms, selects
        // VIDEO_ON_DEMAND.
        val type = if (duration == 0L)
            ZallavanMediaSettings.MediaType.VIDEO_LIVE
        else
            ZallavanMediaSettings.MediaType.VIDEO_ON_DEMAND

        Timber.tag("Zallavan").d("YoutubePlayer: set mediaItem: [$name, $duration, IFrameYoutubePlayer, $type")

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

    inner class YoutubePlayerListener : YouTubePlayerListener {
        private fun resetStateEvents() {
            stateEvents.update { emptyList() }
        }

        private fun produceStateEvent(state: PlayerConstants.PlayerState) {
            // The append runs inside a main-dispatcher coroutine, so the event lands after the
            // current callback returns.
            scope.launch { stateEvents.update { stateEvents.value + PlayerStateEvent(state = state) } }
        }

        override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlayerConstants.PlaybackQuality) {
            listener.onPlaybackQualityChange(youTubePlayer, playbackQuality)
        }

        override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
            listener.onVideoDuration(youTubePlayer, duration)

            // Fractional seconds are dropped before scaling, so 125.7 becomes 125000 ms.
            durationMs = duration.toLong() * 1000
            ensureMediaItem()
        }

        override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlayerConstants.PlaybackRate) {
            listener.onPlaybackRateChange(youTubePlayer, playbackRate)
        }

        override fun onApiChange(youTubePlayer: YouTubePlayer) {
            listener.onApiChange(youTubePlayer)
        }

        override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
            listener.onVideoId(youTubePlayer, videoId)
        }

        override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {
            listener.onVideoLoadedFraction(youTubePlayer, loadedFraction)
        }

        override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
            listener.onStateChange(youTubePlayer, state)

            when (state) {
                PlayerConstants.PlayerState.UNSTARTED -> {
                    Timber.tag("Zallavan").d("YoutubePlayer: forceStop")

                    // Let's mark the current MediaItem as aborted
                    mediaItem.mediaForceStop()
                    isPlaying = false
                    // With the position reset to 0, a pause or error before the next tick reports
                    // position 0.
                    positionMs = 0
                }
                PlayerConstants.PlayerState.ENDED -> {
                    Timber.tag("Zallavan").d("YoutubePlayer: ended $positionMs")

                    // Let's mark as stopped at the end
                    isPlaying = false
                    // Reports the stop at the full duration, e.g. 125000, rather than at the last
                    // tick's position.
                    positionMs = durationMs
                    mediaItem.mediaStop(positionMs)
                }
                PlayerConstants.PlayerState.PLAYING -> {
                    // Let's mark as playing once
                    isPlaying = true
                    ensureMediaItem()
                    produceStateEvent(PlayerConstants.PlayerState.PLAYING)
                }
                PlayerConstants.PlayerState.PAUSED -> {
                    Timber.tag("Zallavan").d("YoutubePlayer: paused $positionMs")
                    // Uses the position from the last current-second tick, without changing
                    // isPlaying.
                    mediaItem.mediaStop(positionMs)
                }
                PlayerConstants.PlayerState.BUFFERING -> {
                    // Let's mark as buffering
                    produceStateEvent(PlayerConstants.PlayerState.BUFFERING)
                }
                PlayerConstants.PlayerState.VIDEO_CUED -> {
                    // No need to notify anything
                }
                PlayerConstants.PlayerState.UNKNOWN -> {
                    // Unknown state, ignore
                }
            }
        }

        override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
            listener.onError(youTubePlayer, error)

            Timber.tag("Zallavan").d("YoutubePlayer: onError $positionMs")

            // Reports a stop at the last tick's position but leaves isPlaying and positionMs as
            // they were.
            mediaItem.mediaStop(positionMs)
        }

        override fun onReady(youTubePlayer: YouTubePlayer) {
            // Always starts the playlist video at 0 seconds; ensureMediaItem only acts here if a
            // duration and PLAYING have already arrived.
            youTubePlayer.loadVideo(playlistItem.videoId, 0f)
            ensureMediaItem()
            listener.onReady(youTubePlayer)
        }

        override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
            listener.onCurrentSecond(youTubePlayer, second)

            positionMs = second.toLong() * 1000
            // Processing runs in a coroutine so it also sees events queued by produceStateEvent;
            // first() on the state flow returns the current list without waiting.
            scope.launch {
                // Each queued event is reported once with this tick's position and the list is
                // then cleared, so a PLAYING state is reported at the first tick after it.
                stateEvents.first().forEach {
                    when (it.state) {
                        PlayerConstants.PlayerState.PLAYING -> {
                            Timber.tag("Zallavan").d("YoutubePlayer: playing $positionMs")
                            mediaItem.mediaPlay(positionMs)
                        }
                        PlayerConstants.PlayerState.BUFFERING -> {
                            Timber.tag("Zallavan").d("YoutubePlayer: buffering $positionMs")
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
     * The random eventId keeps two events with the same state unequal, so repeated states remain
     * separate entries in the list.
     */
    private class PlayerStateEvent(
        private val eventId: String = UUID.randomUUID().toString(),
        val state: PlayerConstants.PlayerState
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
