/*
 * Actions the player fragment emits. The view model maps each one to a store intent, mostly
 * turning playback events into tracking intents.
 */
package com.jaltevio.video.defaultplayer

import com.jaltevio.video.util.VideoInput

sealed class VideoPlayerAction {

    data object HandleBackPressed : VideoPlayerAction()

    data object OnVideoCompleted : VideoPlayerAction()

    data object OnVideoPlay : VideoPlayerAction()

    data object OnVideoReady : VideoPlayerAction()

    /**
     * The error code may be null and is forwarded to the store unchanged.
     */
    data class OnVideoError(
        val errorCode: Int?
    ) : VideoPlayerAction()

    data class SetupPlayer(
        val videoInput: VideoInput,
        val contentUrl: String
    ) : VideoPlayerAction()

    /**
     * Progress is an integer percentage, passed as is into the TrackVideoProgress intent.
     */
    data class TrackVideoProgress(
        val percentageProgress: Int,
    ) : VideoPlayerAction()

    data class UpdateFullScreen(
        val isFullScreen: Boolean
    ) : VideoPlayerAction()
}
