package com.jaltevio.video.defaultplayer

import androidx.lifecycle.ViewModel
import binder.LifecycleRange
import com.jaltevio.video.defaultplayer.DefaultVideoPlayerContract.Intent2
import defaultstore.TopicsApi
import extensions.Binder
import extensions.FragmentFlows
import extensions.StoreFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.Lifecycle
import storefactory.TopicsDataSource

class DefaultVideoPlayerViewModel2(defaultVideoPlayerExecutor: DefaultVideoPlayerViewModel) :
    ViewModel() {

    private val store = VideoPlayerStoreProvider(TopicsDataSource(TopicsApi()), defaultVideoPlayerExecutor)
        .createStore()

    private val intentMapper = ::mapViewAction

    /**
     * Bindings live from CREATE to DESTROY of the given lifecycle, so states, side effects and
     * view actions stop flowing once the view is destroyed.
     */
    fun onViewCreated(view: DefaultVideoPlayerFragment, lifecycle: Lifecycle) {
        Binder.bind(lifecycle, LifecycleRange.CREATE_DESTROY) {
            render(StoreFlows.states(store), view)
            bindSideEffects(StoreFlows.sideEffects(store), view::handleSideEffect)
            // View actions reach the store only after mapping into store intents, one intent per
            // action.
            val viewFlow = FragmentFlows.flow(view)
            bindFlow(IntentMappingFlow(viewFlow, this@DefaultVideoPlayerViewModel2), store)
        }
    }

    /**
     * Each view action maps to exactly one intent; the exhaustive when on the sealed class forces
     * a new branch whenever an action is added.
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

    /**
     * The store outlives view recreation and is disposed only when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()

        store.dispose()
    }

    // Maps each view action of the wrapped flow to a store intent.
    private class IntentMappingFlow(
        private val flow: Flow<VideoPlayerAction>,
        private val viewModel: DefaultVideoPlayerViewModel2
    ) : Flow<Intent2> {
        /**
         * Collects lazily: mapping starts only when the binder collects this flow, and each
         * collection starts a new collection of the view flow.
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
         * Mapping runs in the collector's coroutine, so emission order of intents matches the
         * order of view actions.
         */
        override suspend fun emit(value: VideoPlayerAction) {
            collector.emit(viewModel.intentMapper(value))
        }
    }
}
