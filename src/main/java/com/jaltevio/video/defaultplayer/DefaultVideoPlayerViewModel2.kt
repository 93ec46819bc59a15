/*
 * Connects a fragment to an MVIKotlin store built around the injected executor. Store states and
 * labels flow to the view, and each action on the view's event flow is mapped to one store intent
 * and fed back in. The bindings follow the given lifecycle from create to destroy, while the store
 * itself lives until the ViewModel is cleared.
 */
package com.jaltevio.video.defaultplayer

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.video.defaultplayer.DefaultVideoPlayerContract.Intent as Intent2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultVideoPlayerViewModel2(defaultVideoPlayerExecutor: DefaultVideoPlayerViewModel) :
    ViewModel() {

    /**
     * Created once per ViewModel. The logging factory wraps the default one so that store activity
     * is logged, and the constructor argument becomes the store's executor.
     */
    private val store = VideoPlayerStoreProvider(LoggingStoreFactory(DefaultStoreFactory()), defaultVideoPlayerExecutor)
        .createStore()

    /**
     * Held as a function value so that the nested collector can reach the private mapper through
     * the ViewModel instance.
     */
    private val intentMapper = ::mapViewAction

    fun onViewCreated(view: DefaultVideoPlayerFragment, lifecycle: Lifecycle) {
        // Subscriptions start when the lifecycle is created and stop when it is destroyed. Only
        // the bindings end then; the store stays alive.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            // Every action the view emits becomes exactly one intent sent to the store.
            IntentMappingFlow(view.events, this@DefaultVideoPlayerViewModel2) bindTo store
        }
    }

    /**
     * Exhaustive over the sealed action type, so a new action without a branch fails to compile.
     * Playback events become tracking intents; for example, OnVideoReady becomes TrackVideoLoad.
     * Payloads such as percentageProgress and errorCode pass through unchanged.
     */
    private fun mapViewAction(action: VideoPlayerAction): Intent2 {
        return when (action) {
            is VideoPlayerAction.SetupPlayer ->
                Intent2.SetupPlayer(action.videoInput, action.contentUrl)

            is VideoPlayerAction.OnVideoReady ->
                Intent2.TrackVideoLoad

            is VideoPlayerAction.TrackVideoProgress ->
                Intent2.TrackVideoProgress(action.percentageProgress)

            is VideoPlayerAction.OnVideoPlay ->
                Intent2.TrackVideoPlay

            is VideoPlayerAction.OnVideoCompleted ->
                Intent2.TrackVideoCompleted

            is VideoPlayerAction.OnVideoError ->
                Intent2.OnVideoError(action.errorCode)

            is VideoPlayerAction.UpdateFullScreen ->
                Intent2.UpdateFullScreen(action.isFullScreen)

            is VideoPlayerAction.HandleBackPressed ->
                Intent2.HandleBackPressed
        }
    }

    override fun onCleared() {
        super.onCleared()

        // The store outlives each view binding and is disposed only here.
        store.dispose()
    }

    // Maps each view action of the wrapped flow to a store intent.
    private class IntentMappingFlow(
        private val flow: Flow<VideoPlayerAction>,
        private val viewModel: DefaultVideoPlayerViewModel2
    ) : Flow<Intent2> {
        /**
         * Cold: each collection of this flow collects the wrapped view flow again.
         */
        override suspend fun collect(collector: FlowCollector<Intent2>) {
            flow.collect(MappingCollector(collector, viewModel))
        }
    }

    private class MappingCollector(
        private val collector: FlowCollector<Intent2>,
        private val viewModel: DefaultVideoPlayerViewModel2
    ) : FlowCollector<VideoPlayerAction> {
        /**
         * Maps a single action and forwards it downstream before the next action is taken.
         */
        override suspend fun emit(value: VideoPlayerAction) {
            collector.emit(viewModel.intentMapper(value))
        }
    }
}
