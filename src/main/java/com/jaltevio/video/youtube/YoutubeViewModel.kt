/*
 * Owns one YouTube store per ViewModel and connects it to a YoutubeFragment. onViewCreated binds
 * the store's states to the view, and binds the view's events, mapped to intents, to the store.
 * The binding runs from create to destroy of the lifecycle passed in, so it has to be redone for
 * each new view lifecycle. The store itself outlives the view and is only disposed in onCleared.
 * Stores are created through a LoggingStoreFactory wrapped around DefaultStoreFactory.
 */
package com.jaltevio.video.youtube

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.flow.map
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

class YoutubeViewModel(
    youtubeExecutor: YoutubeExecutor,
) : ViewModel() {
    /**
     * Created when the ViewModel is constructed, so the store is already in Loading before any
     * view binds to it.
     */
    private val store =
        YoutubeStoreFactory(
            LoggingStoreFactory(DefaultStoreFactory()),
            youtubeExecutor
        ).create()

    /**
     * Wraps the private extension function as a value so the map lambda below can call it.
     */
    private val eventToIntent: YoutubeEvent.() -> YoutubeStore.YoutubeIntent = { toIntent() }

    fun onViewCreated(view: YoutubeFragment, lifecycle: Lifecycle) {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            view.events.map { eventToIntent(it) } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposed here rather than when the binding ends, because the store lives as long as the
        // ViewModel.
        store.dispose()
    }

    companion object {
        /**
         * Maps each event to exactly one intent and copies videoDuration, errorCode and percent
         * across unchanged; because this when has no else branch, adding a YoutubeEvent subtype
         * requires a matching branch here.
         */
        private fun YoutubeEvent.toIntent(): YoutubeStore.YoutubeIntent =
            when(this) {
                YoutubeEvent.Initiated -> YoutubeStore.YoutubeIntent.TrackVideoInitiated
                YoutubeEvent.PlayerReady -> YoutubeStore.YoutubeIntent.TrackVideoPlayerReady
                is YoutubeEvent.StartPlaying -> YoutubeStore.YoutubeIntent.TrackVideoStartPlaying(videoDuration)
                YoutubeEvent.Completed -> YoutubeStore.YoutubeIntent.TrackVideoCompleted
                is YoutubeEvent.Error -> YoutubeStore.YoutubeIntent.TrackVideoError(errorCode)
                is YoutubeEvent.PercentPlayed -> YoutubeStore.YoutubeIntent.TrackVideoPercentPlayed(percent)
            }
    }
}
