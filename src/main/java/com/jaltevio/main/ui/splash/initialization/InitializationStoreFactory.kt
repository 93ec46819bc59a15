/*
 * Builds the store for the splash initialization screen. When the store is created, the
 * bootstrapper dispatches a config-load intent. The supplied executor handles that intent and
 * later UI events, and emits result messages. The reducer turns each message into a state that
 * mirrors it one to one, and side effects pass through to the view as labels.
 */
package com.jaltevio.main.ui.splash.initialization

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

class InitializationStoreFactory(
    private val storeFactory: StoreFactory,
    val initializationExecutor: InitializationExecutor
) {

    /**
     * The anonymous object hands all Store behaviour to the created store, so it can be returned
     * as InitializationContract; the state stays Loading until the executor sends a result.
     */
    fun createStore(): InitializationContract =
        object : InitializationContract, Store<InitializationContract.UiEvent, InitializationContract.State, InitializationContract.SideEffect> by storeFactory
            .create<InitializationContract.UiEvent, InitializationIntent, InitializationResult, InitializationContract.State, InitializationContract.SideEffect>(
                name = "InitializationStore",
                initialState = InitializationContract.State.Loading,
                bootstrapper = BootstrapAction(),
                executorFactory = { initializationExecutor },
                reducer = StateReducer,
            ) {}

    private class BootstrapAction : CoroutineBootstrapper<InitializationIntent>() {
        override fun invoke() {
            // Runs when the store starts, so loading begins without waiting for any UI event.
            dispatch(InitializationIntent.LoadConfig)
        }
    }

    private object StateReducer : Reducer<InitializationContract.State, InitializationResult> {
        /**
         * Ignores the previous state, so a later Error replaces an earlier Success outright, and
         * the reverse.
         */
        override fun InitializationContract.State.reduce(msg: InitializationResult): InitializationContract.State =
            when (msg) {
                is InitializationResult.Loading -> InitializationContract.State.Loading
                is InitializationResult.Error -> InitializationContract.State.Error(msg.error)
                is InitializationResult.Success -> InitializationContract.State.Success(msg.shouldDisplaySponsorshipAd)
            }
    }
}
