/*
 * Mirrors a MediaController's callbacks into two shared state flows: one holding player status,
 * current item, last error, playable id and allowed commands, the other holding position and
 * duration in seconds. Player changes are merged into the first flow field by field through
 * updateState. Progress is polled once a second, and only while the controller is playing and at
 * least one collector observes playbackDuration. The init watcher and onIsPlayingChanged both
 * re-check those two conditions through updatePlaybackProgress. Position jumps push a one-off
 * progress update, and release() cancels the poll and the watcher together.
 */
package app.media.playback

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.media.id.MediaId
import timber.log.Timber

class MediaPlayerListener(
    val controller: MediaController,
    private val playbackState: MutableStateFlow<PlaybackState>,
    private val playbackDuration: MutableStateFlow<PlaybackProgress>,
) : Player.Listener {

    /**
     * SupervisorJob keeps a failure in the poll loop or the subscriber watcher from cancelling the
     * other; release() cancels both at once.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Non-null exactly while a poll loop is running, which is what stops a second loop from being
     * launched.
     */
    private var playbackJob: Job? = null

    init {
        // Start or stop position updates as collectors of playbackDuration come and go
        playbackDuration.subscriptionCount
            .map { it > 0 }
            .distinctUntilChanged()
            .onEach { updatePlaybackProgress() }
            .launchIn(scope)
    }

    /**
     * Starts the one-second poll when playing and observed, unless it is already running; when
     * not playing or not observed it stops the poll, so calling it repeatedly is harmless.
     */
    private fun updatePlaybackProgress() {
        // Reads the live subscriber count rather than the watcher's mapped value, so calls from
        // onIsPlayingChanged see the current number of observers too.
        if (controller.isPlaying && playbackDuration.subscriptionCount.value > 0) {
            if (playbackJob == null) playbackJob = scope.launch {
                while (isActive) {
                    // Updating before the first delay gives a new observer the position at once
                    // instead of after one second.
                    playbackDuration.updateProgress(controller)
                    delay(1000L)
                }
            }
        } else {
            playbackJob?.cancel()
            // Clearing the reference lets the next qualifying call start a fresh loop.
            playbackJob = null
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Derived from the controller rather than the isPlaying argument, so a ready but
        // not-playing player maps to Paused and buffering maps to Buffering.
        playbackState.updateState(playerState = controller.playerStateOf())
        updatePlaybackProgress()
    }

    /**
     * A null item means there is no current item; nothingPlaying is needed because updateState
     * otherwise keeps the old playableItem when given null.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        if (mediaItem == null) {
            playbackState.updateState(
                mediaItem = MediaItem.EMPTY,
                nothingPlaying = true,
            )
            return
        }
        // Items of any other media type leave playbackState as it was.
        when (mediaItem.mediaMetadata.mediaType) {
            MediaMetadata.MEDIA_TYPE_PODCAST_EPISODE -> {
                val episodeId = mediaItem.mediaId
                // Missing parent ids become empty strings, the same mapping toPlayableItem uses.
                val podcastId = mediaItem.parentMediaId ?: ""
                val channelId = mediaItem.parentMediaChannelId ?: ""
                // Copied into a mutable set so the shared defaultCommands is not changed; e.g. the
                // first of three queued episodes gets the three defaults plus SkipNext but not
                // SkipPrevious.
                val availableCommands = defaultCommands.toMutableSet()
                if (controller.hasNextMediaItem()) availableCommands.add(PlayerCommand.SkipNext)
                if (controller.hasPreviousMediaItem()) availableCommands.add(PlayerCommand.SkipPrevious)
                playbackState.updateState(
                    mediaItem = mediaItem,
                    playableItem = MediaId.PodcastId(podcastId, episodeId, channelId),
                    commands = availableCommands
                )
            }

            // News items become text-to-speech ids and get Replay added to the defaults, with no
            // skip commands.
            MediaMetadata.MEDIA_TYPE_NEWS -> {
                val documentId = mediaItem.mediaId
                val url = mediaItem.localConfiguration?.uri.toString()
                val title = mediaItem.mediaMetadata.title.toString()
                val author = mediaItem.mediaMetadata.artist.toString()
                playbackState.updateState(
                    mediaItem = mediaItem,
                    playableItem = MediaId.TextToSpeechId(documentId, url, title, author),
                    commands = defaultCommands + PlayerCommand.Replay,
                )
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // The parameter shadows the field, so the field is reached through this.
        this.playbackState.updateState(playerState = controller.playerStateOf())
    }

    override fun onPlayerError(error: PlaybackException) {
        Timber.tag("Media").d("Player playback error: $error")
        // Only the message is stored; the exception itself is only logged.
        playbackState.updateState(playerError = error.message)
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
        Timber.tag("Media").d("Player playback error: $error")
        playbackState.updateState(playerError = error?.message)
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // A seek or automatic transition moves the position, so it is refreshed at once rather
        // than after up to one second, even when no poll loop is running.
        playbackDuration.updateProgress(controller)
    }

    fun release() {
        // The scope cannot launch new work after this, so neither the poll nor the watcher can
        // restart.
        scope.cancel()
    }
}
