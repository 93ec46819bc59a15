/*
 * Builds the MVIKotlin store behind the player contract. A private wrapper creates the real store
 * from the given factory. It starts in Loading, the injected executor handles intents, and the
 * reducer turns PlayerEvent messages into states. The wrapper forwards its Store calls to that
 * store, and a bootstrapper dispatches one action when the store initialises.
 */
package com.jaltevio.video.defaultplayer

import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

class VideoPlayerStoreProvider(
    private val storeFactory: StoreFactory,
    val executor: DefaultVideoPlayerViewModel
) {

    /**
     * Each call creates a separate store with its own state.
     */
    fun createStore(): DefaultVideoPlayerContract = VideoPlayerStore(this)

    private class InitialStoreAction : CoroutineBootstrapper<PlayerAction>() {
        override fun invoke() {
            // Sent once at bootstrap, so the executor receives BackPressed when the store
            // initialises, before handling any view intent.
            dispatch(PlayerAction.BackPressed)
        }
    }

    /**
     * Ignores the current state, so each message replaces it outright; for example, ShowError(404)
     * yields Error(404) whatever came before. Loading, the initial state, is never produced here.
     */
    private object StoreReducer : Reducer<DefaultVideoPlayerContract.State, PlayerEvent> {
        override fun DefaultVideoPlayerContract.State.reduce(msg: PlayerEvent): DefaultVideoPlayerContract.State = when (msg) {
            is PlayerEvent.SetupPlayer -> DefaultVideoPlayerContract.State.Initializing
            is PlayerEvent.ShowError -> DefaultVideoPlayerContract.State.Error(msg.errorCode)
        }
    }

    private class VideoPlayerStore(provider: VideoPlayerStoreProvider) :
        DefaultVideoPlayerContract,
        Store<DefaultVideoPlayerContract.Intent, DefaultVideoPlayerContract.State, DefaultVideoPlayerContract.SideEffect> {
        /**
         * The executor factory hands back the same injected instance each time it is called
         * instead of building a new one.
         */
        private val store = provider.storeFactory.create(
            name = "DefaultVideoPlayerStore",
            initialState = DefaultVideoPlayerContract.State.Loading,
            bootstrapper = InitialStoreAction(),
            executorFactory = { provider.executor },
            reducer = StoreReducer
        )

        override fun states(observer: Observer<DefaultVideoPlayerContract.State>) =
            store.states(observer)

        override fun labels(observer: Observer<DefaultVideoPlayerContract.SideEffect>) =
            store.labels(observer)

        override fun accept(intent: DefaultVideoPlayerContract.Intent) = store.accept(intent)

        override val state: DefaultVideoPlayerContract.State
            get() = store.state

        override val isDisposed: Boolean
            get() = store.isDisposed

        override fun dispose() = store.dispose()

        /**
         * Forwards to the wrapped store, where init starts the bootstrapper.
         */
        override fun init() = store.init()
    }
}
