package com.jaltevio.video.defaultplayer

import extensions.Bootstrapper
import observer.Observer
import store.Mvi
import store.Reducer
import store.StoreFactory

class VideoPlayerStoreProvider(
    private val storeFactory: StoreFactory,
    val executor: DefaultVideoPlayerViewModel
) {

    fun createStore(): DefaultVideoPlayerContract = VideoPlayerStore(this)

    /**
     * Runs once when the store starts and dispatches BackPressed as its first action.
     */
    private class InitialStoreAction : Bootstrapper<PlayerAction>() {
        override fun invoke() {
            dispatch(PlayerAction.BackPressed)
        }
    }

    /**
     * Only SetupPlayer and ShowError change state; any other outcome of the executor leaves the
     * state as it was.
     */
    private object StoreReducer : Reducer<DefaultVideoPlayerContract.State, PlayerEvent> {
        override fun DefaultVideoPlayerContract.State.reduce(msg: PlayerEvent): DefaultVideoPlayerContract.State = when (msg) {
            is PlayerEvent.SetupPlayer -> DefaultVideoPlayerContract.State.InitializingState
            is PlayerEvent.ShowError -> DefaultVideoPlayerContract.State.ErrorState(msg.errorCode)
        }
    }

    /**
     * Exposes one store built from the provider's factory, with its state starting at LoadingState
     * and all contract calls forwarded to that store.
     */
    private class VideoPlayerStore(provider: VideoPlayerStoreProvider) :
        DefaultVideoPlayerContract,
        Mvi<DefaultVideoPlayerContract.Intent2, DefaultVideoPlayerContract.State, DefaultVideoPlayerContract.SideEffect> {
        /**
         * Every intent goes to the same executor instance passed to the provider, so the factory
         * lambda never builds a new one.
         */
        private val store = provider.storeFactory.create(
            name = "DefaultVideoPlayerStore",
            initialState = DefaultVideoPlayerContract.State.LoadingState,
            bootstrapper = InitialStoreAction(),
            executorFactory = { provider.executor },
            reducer = StoreReducer
        )

        override fun observeStates(observer: Observer<DefaultVideoPlayerContract.State>) =
            store.observeStates(observer)

        override fun observeSideEffects(observer: Observer<DefaultVideoPlayerContract.SideEffect>) =
            store.observeSideEffects(observer)

        override fun accept(intent: DefaultVideoPlayerContract.Intent2) = store.accept(intent)

        override val state: DefaultVideoPlayerContract.State
            get() = store.state

        override fun dispose() = store.dispose()

        /**
         * Bootstrapping and observation happen only after init.
         */
        override fun init() = store.init()
    }
}
