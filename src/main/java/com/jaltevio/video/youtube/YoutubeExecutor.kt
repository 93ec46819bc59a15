/*
 * Turns YoutubeStore intents into calls on an ArticleReadTracker, one tracker call for each
 * intent. Only the player-ready intent also dispatches a message. That message,
 * PlayerEvent.YoutubePlayerReady, is what the store's reducer turns into a new state. The tracker
 * is held in a var because the start-playing intent replaces it with one built by the factory, so
 * every call after that goes to the new tracker.
 */
package com.jaltevio.video.youtube

import app.analytics3.ArticleReadTracker
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.video.youtube.YoutubeStore.YoutubeIntent
import com.jaltevio.video.youtube.YoutubeStore.YoutubeState
import kotlinx.coroutines.CoroutineDispatcher

class YoutubeExecutor(
    private val dispatcher: CoroutineDispatcher,
    private var analytics: ArticleReadTracker,
    private val analyticsFactory: ArticleReadTracker.ArticleReadTrackerFactory,
) : CoroutineExecutor<YoutubeIntent, Nothing, YoutubeState, PlayerEvent, Nothing>(dispatcher) {

    override fun executeIntent(intent: YoutubeIntent) {
        when (intent) {
            YoutubeIntent.TrackVideoInitiated -> {
                analytics.trackArticleFinished()
            }
            YoutubeIntent.TrackVideoPlayerReady -> {
                analytics.trackPaywallShown()
                // This is the executor's only dispatch; without it the store never leaves its
                // initial Loading state.
                dispatch(PlayerEvent.YoutubePlayerReady)
            }
            is YoutubeIntent.TrackVideoStartPlaying -> {
                // The tracker is rebuilt so that its data carries the video duration.
                analytics = analyticsFactory.create(
                    analytics.analyticsData.copy(
                        contentDuration = intent.videoDuration
                    )
                )
                // Runs on the freshly built tracker, because the assignment above has already
                // replaced the old one.
                analytics.trackShareClicked()
            }
            YoutubeIntent.TrackVideoCompleted -> {
                analytics.trackArticleStarted()
            }
            is YoutubeIntent.TrackVideoError -> {
                analytics.trackError(intent.errorCode)
            }
            is YoutubeIntent.TrackVideoPercentPlayed -> {
                // The percent from the intent is passed on unchanged, with no range check here.
                analytics.trackScrollDepth(intent.percent)
            }
        }

    }
}
