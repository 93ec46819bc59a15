/*
 * Turns the screen's events into tracker calls, state changes and player effects. Setup publishes
 * HideVideo and then Setup, with a one-item, autostarting playlist. Ready publishes ApplyMetadata,
 * and Complete publishes NavigateBack. Each message is a whole State, which the store's reducer
 * takes as the new state.
 */
package com.jaltevio.video.jwplayer

import app.analytics3.ArticleReadTracker
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.video.jwplayer.JwPlayerFeature.SideEffect
import com.jaltevio.video.jwplayer.JwPlayerFeature.State
import com.jaltevio.video.util.VideoInput
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Sets the player up with the video (its own URL, or the content template with its id), tracks
 * the player's events and turns an error into the error state.
 */
class JwPlayerExecutor(
    private val videoInput: VideoInput,
    private val contentUrl: String,
    private val analytics: ArticleReadTracker,
    dispatcher: CoroutineDispatcher,
) : CoroutineExecutor<JwPlayerEvent, Nothing, State, State, SideEffect>(dispatcher) {

    /**
     * Guards Start so that tracking and setup run at most once per executor, even if Start arrives
     * again.
     */
    private var started = false

    override fun executeIntent(intent: JwPlayerEvent) {
        when (intent) {
            JwPlayerEvent.Start -> if (!started) {
                started = true
                analytics.trackArticleFinished()
                setup(videoInput, contentUrl)
            }
            is JwPlayerEvent.Content -> {
                // Clears any error state before setting up again with the new input.
                dispatch(State.Empty)
                setup(intent.videoInput, intent.contentUrl)
            }
            JwPlayerEvent.Ready -> {
                analytics.trackPaywallShown()
                publish(SideEffect.ApplyMetadata)
            }
            JwPlayerEvent.Play -> analytics.trackShareClicked()
            JwPlayerEvent.Pause -> Unit
            is JwPlayerEvent.Metadata -> analytics.trackScrollDepth(intent.milestone)
            JwPlayerEvent.Complete -> {
                analytics.trackArticleStarted()
                publish(SideEffect.NavigateBack)
            }
            is JwPlayerEvent.Error -> {
                analytics.trackError(intent.errorCode.toString())
                dispatch(State.Error(intent.errorCode))
            }
        }
    }

    private fun setup(input: VideoInput, template: String) {
        // An empty content URL falls back to the template filled with the content id. For example,
        // template media/%s and id 42 give media/42, while a non-empty URL is used unchanged.
        val url = input.content.url.ifEmpty { String.format(template, input.content.id) }
        // Published before Setup, so the view gets the hide effect first.
        publish(SideEffect.HideVideo)
        publish(
            SideEffect.Setup(
                PlayerConfig.Builder()
                    .playlist(listOf(PlaylistItem.Builder().file(url).title(input.content.title).mediaId(input.content.id).build()))
                    .autostart(true)
                    .build()
            )
        )
    }
}
