package listener

import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents

/**
 * The JW player events a video screen follows: ready, play, pause, complete, error and the external
 * metadata markers it set.
 */
interface PlayerListener :
    VideoPlayerEvents.OnReadyListener,
    VideoPlayerEvents.OnPlayListener,
    VideoPlayerEvents.OnPauseListener,
    VideoPlayerEvents.OnCompleteListener,
    VideoPlayerEvents.OnErrorListener,
    VideoPlayerEvents.OnExternalMetadataListener
