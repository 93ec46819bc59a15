/*
 * Connects the app's playback requests to a Media3 MediaController bound to MediaPlaybackService,
 * and mirrors the player into two state flows. As a lifecycle observer it builds the controller
 * asynchronously on resume and releases it on pause, so commands reach the player only between
 * those events. setMedia and sendCommand dispatch to private helpers that all go through
 * withController. Helpers that need a playlist or a text-to-speech item fetch it from the
 * repository in a coroutine on mainDispatcher before driving the controller. A
 * MediaPlayerListener, created once the controller connects, writes into stateFlow and
 * positionFlow, which back state and events.
 */
package app.media.playback

import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import android.content.ComponentName
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.media.id.MediaId
import app.media4.MediaItemRepository
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.jaltevio.media.mediasession.MediaPlaybackService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import androidx.media3.common.MediaItem

class PlaybackController2(
    private val mediaRepo: MediaItemRepository,
    private val context: Context,
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher
) : PlaybackController, LifecycleEventObserver {

    /**
     * Assigned in the build future's callback; withController also checks isConnected before any
     * command uses it.
     */
    private var controller: MediaController? = null

    /**
     * Kept so releaseController can hand it to MediaController.releaseFuture, which covers a pause
     * that arrives before the connection completes.
     */
    private var pendingFuture: ListenableFuture<MediaController>? = null

    private val stateFlow = MutableStateFlow(PlaybackState())

    override val state: Flow<PlaybackState> = stateFlow.asStateFlow()

    /**
     * Starts at zero progress, so collectors of events get a value before any controller connects.
     */
    private val positionFlow = MutableStateFlow(PlaybackProgress(0, 0))

    private val position: Flow<PlaybackProgress> = positionFlow.asStateFlow()

    /**
     * Kept so releaseController can release it; it is only created in attachListeners.
     */
    private var listener: MediaPlayerListener? = null


    override val events: Flow<PlaybackProgress> get() = position

    /**
     * Null whenever no controller has been built yet.
     */
    override val media: MediaItem? get() {
        return controller?.currentMediaItem
    }

    /**
     * Only resume and pause matter: each resume builds a new controller and each pause releases
     * the current one.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> { bindController() }
            Lifecycle.Event.ON_PAUSE -> { releaseController() }
            else -> Unit
        }
    }

    private fun bindController() {
        scope.launch(mainDispatcher) {
            // The token names MediaPlaybackService by component, so the controller binds to that
            // service's session.
            val sessionToken = SessionToken(context, ComponentName(context, MediaPlaybackService::class.java))
            pendingFuture = MediaController.Builder(context, sessionToken).buildAsync()
            // With directExecutor, the callback runs on whatever thread completes the future.
            pendingFuture?.addListener(
                {
                    // Reads the field again, so if releaseController has already nulled it the
                    // callback does nothing; get() rethrows if the build failed.
                    if (pendingFuture?.isDone == true) {
                        controller = pendingFuture?.get()
                        attachListeners()
                    }
                },
                MoreExecutors.directExecutor()
            )
        }
    }

    private fun attachListeners() {
        // Returns without attaching anything when no controller was obtained.
        val ctrl = controller ?: return
        listener = MediaPlayerListener(
            ctrl,
            stateFlow,
            positionFlow
        )
        ctrl.addListener(listener!!)
        // Seeds both flows from the controller right after registering, so they match the player
        // without waiting for a callback.
        stateFlow.updateFromPlayer(ctrl)
        positionFlow.updateProgress(ctrl)
    }

    /**
     * Every command helper goes through here; a null or disconnected controller turns the call
     * into a debug log under the "Media" tag rather than an error.
     */
    private fun withController(block: (MediaController) -> Unit) {
        val ctrl = controller?.takeIf { it.isConnected }
        if (ctrl != null) {
            block(ctrl)
        } else {
            Timber.tag("Media")
                .d("Controller is not connected to media session")
        }
    }

    /**
     * Takes one of three paths: for the same episode it resumes if paused, for the same podcast it
     * seeks within the playlist, and otherwise it loads a new playlist.
     */
    private fun passEpisodeUrl(episodeId: String, podcastId: String, channelId: String) {
        withController { controller ->
            val current = controller.currentMediaItem
            if (current?.mediaId == episodeId) {
                if (!controller.isPlaying) {
                    playIfPaused()
                }
            } else {
                // True only when a current item exists and its parentMediaId equals podcastId;
                // with nothing loaded, null == podcastId is false, so a new playlist is built.
                val matchingPlaylist = controller.currentMediaItem?.let {
                    it.parentMediaId
                } == podcastId
                if (matchingPlaylist) {
                    seekToEpisode(episodeId, podcastId, channelId)
                } else {
                    createPlaylistAndPlayEpisode(episodeId, podcastId, channelId)
                }
            }
        }
    }

    /**
     * Shuffle is turned off so the playlist plays in repository order from the chosen episode; a
     * null playlist from the repository ends the coroutine silently.
     */
    private fun createPlaylistAndPlayEpisode(episodeId: String, podcastId: String, channelId: String) {
        scope.launch(mainDispatcher) {
            val playlist = mediaRepo.getPodcastMediaItems(podcastId, channelId)
            playlist ?: return@launch
            val initialIndex = playlist.indexOfFirst { it.mediaId == episodeId }
            controller?.apply {
                setShuffleModeEnabled(false)
                setPlayWhenReady(true)
                // Starts the item at initialIndex from position 0.
                setMediaItems(playlist, initialIndex, 0)
                prepare()
                play()
            }
        }
    }

    fun playIfPaused() {
        withController { controller ->
            if (!controller.isPlaying) {
                controller.play()
            }
        }
    }

    private fun togglePlayPause() {
        withController { controller ->
            val current = controller.currentMediaItem
            // Does nothing when no item is loaded, so play is never sent to an empty player.
            if (current?.mediaId != null) {
                if (controller.isPlaying)
                    controller.pause()
                else
                    controller.play()
            }
        }
    }

    private fun replay() {

        withController { controller ->
            val latestMedia = controller.currentMediaItemIndex
            controller.seekTo(
                latestMedia,
                0L
            )
        }
    }

    /**
     * Jumps back 30 s but never before 0: at 12_000 ms the target would be -18_000, so it seeks to
     * 0.
     */
    private fun rewind() {
        withController { controller ->
            if (controller.getCurrentPosition() - 30_000L < 0L) {
                controller.seekTo(0L)
            } else {
                controller.seekTo(controller.getCurrentPosition() - 30_000L)
            }
        }
    }

    /**
     * Jumps ahead 30 s, clamped to getDuration(): at 100_000 ms of a 110_000 ms item, 130_000
     * exceeds the duration, so it seeks to 110_000.
     */
    private fun fastForward() {
        withController { controller ->
            if (controller.getCurrentPosition() + 30_000L > controller.getDuration()) {
                controller.seekTo(controller.getDuration())
            } else {
                controller.seekTo(controller.getCurrentPosition() + 30_000L)
            }
        }
    }

    /**
     * positionSec is in seconds, so 90 becomes 90_000 ms; targets past the duration are clamped to
     * it.
     */
    private fun seekToSeconds(positionSec: Long) {
        withController { controller ->
            val seekMillis = positionSec * 1000L
            if (seekMillis > controller.getDuration()) {
                controller.seekTo(controller.getDuration())
            } else {
                controller.seekTo(seekMillis)
            }
        }
    }

    private fun seekToEpisode(episodeId: String, podcastId: String, channelId: String) {
        withController { controller ->
            scope.launch(mainDispatcher) {
                val playlist = mediaRepo.getPodcastMediaItems(podcastId, channelId)
                playlist ?: return@launch
                val initialIndex = playlist.indexOfFirst { it.mediaId == episodeId }
                when (initialIndex < 0) {
                    true -> {
                        controller.apply {
                            setShuffleModeEnabled(false)
                            setPlayWhenReady(true)
                            setMediaItems(playlist, initialIndex, 0)
                            prepare()
                            play()
                        }
                    }

                    // Seeks the controller to the index the episode has in the fetched playlist,
                    // at position 0, without replacing the queued items.
                    false -> controller.seekTo(
                        initialIndex,
                        0L
                    )
                }
            }
        }
    }

    /**
     * Does nothing at the end of the playlist.
     */
    private fun playNext() {

        withController { controller ->
            if (controller.hasNextMediaItem()) controller.seekToNextMediaItem()
        }
    }

    /**
     * Does nothing at the start of the playlist.
     */
    private fun playPrevious() {

        withController { controller ->
            if (controller.hasPreviousMediaItem()) controller.seekToPreviousMediaItem()
        }

    }

    /**
     * Replaces whatever is queued with the single text-to-speech item; nothing happens if the
     * repository returns null.
     */
    private fun playTextToSpeech(ttsItem: MediaId.TextToSpeechId) {
        withController { controller ->
            scope.launch(mainDispatcher) {
                val mediaItem = mediaRepo.getTextToSpeechMediaItem(ttsItem)
                mediaItem ?: return@launch
                controller.apply {
                    setPlayWhenReady(true)
                    setMediaItem(mediaItem)
                    prepare()
                    play()
                }
            }
        }

    }

    /**
     * PodcastId is routed by its episode, podcast and channel ids; TextToSpeechId plays a single
     * item.
     */
    override fun setMedia(mediaObj: MediaId) {
        when (mediaObj) {
            is MediaId.PodcastId -> {
                passEpisodeUrl(
                    mediaObj.mediaId,
                    mediaObj.podcastId,
                    mediaObj.channelId
                )
            }
            is MediaId.TextToSpeechId -> playTextToSpeech(mediaObj)
        }

    }

    /**
     * SeekToPosition carries seconds, which seekToSeconds converts to milliseconds.
     */
    override fun sendCommand(command: PlayerCommand) {
        when (command) {
            PlayerCommand.Replay -> replay()
            PlayerCommand.PlayPauseCurrent -> togglePlayPause()
            PlayerCommand.SkipNext -> playNext()
            PlayerCommand.SkipPrevious -> playPrevious()
            PlayerCommand.SeekForward -> fastForward()
            PlayerCommand.SeekBackward -> rewind()
            is PlayerCommand.SeekToPosition -> seekToSeconds((command).position)

        }
    }

    /**
     * Only stops playback; the controller itself is released by releaseController on pause.
     */
    override fun release() {
        withController { player ->
            player.stop()
        }
    }

    private fun releaseController() {
        // The listener is released before the controller, and any unfinished build future is
        // released as well.
        listener?.release()
        listener = null
        controller?.release()

        pendingFuture?.let {
            MediaController.releaseFuture(it)
            pendingFuture = null
        }

        // Both flows return to their defaults, so collectors see no stale player state while
        // disconnected.
        stateFlow.update { PlaybackState() }
        positionFlow.update { PlaybackProgress() }

    }

}
