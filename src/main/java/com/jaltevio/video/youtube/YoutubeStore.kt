/*
 * Defines the store contract for the YouTube screen: six intents, two states and no labels. Only
 * three intents carry data. The executor writes TrackVideoStartPlaying's videoDuration into the
 * tracker's content duration.
 */
package com.jaltevio.video.youtube

import com.arkivanov.mvikotlin.core.store.Store

interface YoutubeStore: Store<YoutubeStore.YoutubeIntent, YoutubeStore.YoutubeState, Nothing> {
    sealed class YoutubeIntent {
        data object TrackVideoInitiated : YoutubeIntent()
        data object TrackVideoPlayerReady : YoutubeIntent()
        data class TrackVideoStartPlaying(val videoDuration:Int) : YoutubeIntent()
        data object TrackVideoCompleted : YoutubeIntent()
        data class TrackVideoError(val errorCode: String) : YoutubeIntent()
        data class TrackVideoPercentPlayed(val percent: Int) : YoutubeIntent()
    }

    /**
     * The store starts in Loading; the reducer in YoutubeStoreFactory gives the only move, to
     * YoutubePlayerReady.
     */
    sealed class YoutubeState {
        data object Loading : YoutubeState()
        data object YoutubePlayerReady : YoutubeState()
    }
}
