package listener

import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.events.EventType
import zallavan.analytics.IZallavanMediaPlayer
import zallavan.analytics.ZallavanMediaItem
import zallavan.analytics.ZallavanMediaSettings

/**
 * Registers the screen's listener for the JW player's events and measures the playback in the
 * media session it is attached to; closing it unregisters the listener.
 */
class PlayerListenerAdapter(
    private val player: JWPlayer,
    private val listener: PlayerListener,
) : IZallavanMediaPlayer {

    private val mediaItem = ZallavanMediaItem.createItem(
        ZallavanMediaSettings(
            name = player.config?.playlist?.firstOrNull()?.title.orEmpty(),
            playerName = "JWPlayer",
            type = ZallavanMediaSettings.MediaType.VIDEO_ON_DEMAND,
        )
    )
    private val measurement = object : PlayerListener by listener {
        override fun onPlay(playEvent: com.jwplayer.pub.api.events.PlayEvent?) {
            mediaItem.mediaPlay((player.position * 1000).toLong())
            listener.onPlay(playEvent)
        }

        override fun onPause(pauseEvent: com.jwplayer.pub.api.events.PauseEvent?) {
            mediaItem.mediaStop((player.position * 1000).toLong())
            listener.onPause(pauseEvent)
        }

        override fun onComplete(completeEvent: com.jwplayer.pub.api.events.CompleteEvent?) {
            mediaItem.mediaStop((player.position * 1000).toLong())
            listener.onComplete(completeEvent)
        }
    }

    init {
        EventType.entries.forEach { player.addListener(it, measurement) }
    }

    override fun close() {
        EventType.entries.forEach { player.removeListener(it, measurement) }
        mediaItem.mediaForceStop()
        mediaItem.close()
    }

    override fun saveCurrentState() {
        mediaItem.saveCurrentState()
    }
}
