/*
 * Declares the message types for an MVIKotlin store that drives a video player. Intents are what
 * the screen sends in, states are what it can show, and side effects are one-off actions the host
 * must carry out. Setup, playback tracking, errors, full screen and back presses all enter as
 * intents. The PlayVideo effect carries the built player config back out so the host can start
 * playback.
 */
package com.jaltevio.video.defaultplayer

import com.jaltevio.video.util.VideoInput
import com.arkivanov.mvikotlin.core.store.Store

interface DefaultVideoPlayerContract :
    Store<DefaultVideoPlayerContract.Intent, DefaultVideoPlayerContract.State, DefaultVideoPlayerContract.SideEffect> {

    sealed class Intent {
        data class SetupPlayer(val videoInput: VideoInput, val contentUrl: String) : Intent()
        data object TrackVideoLoad : Intent()
        data class TrackVideoProgress(val percentageProgress: Int) : Intent()
        data object TrackVideoPlay : Intent()
        data object TrackVideoCompleted : Intent()
        data class OnVideoError(val errorCode: Int?) : Intent()
        data class UpdateFullScreen(val isFullScreen: Boolean) : Intent()
        data object HandleBackPressed : Intent()
    }

    sealed class State {
        data class Error(val errorCode: Int?) : State()
        data object Loading : State()
        data object Initializing : State()
    }

    sealed class SideEffect {
        data object ClosePlayer : SideEffect()
        data object EnterFullScreen : SideEffect()
        data object ExitFullScreen : SideEffect()
        data class PlayVideo(val playerConfig: VideoPlayerConfig) : SideEffect()
    }
}
