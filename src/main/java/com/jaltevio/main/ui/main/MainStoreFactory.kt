/*
 * Builds the main store by wrapping a store from the injected StoreFactory and forwarding every
 * MainStore member to it. Each createStore call makes a new wrapper and a new inner store, but all
 * of them use the one MainExecutor given to the factory.
 */
package com.jaltevio.main.ui.main

import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer

internal class MainStoreFactory(
    private val storeFactory: StoreFactory,
    private val mainExecutor: MainExecutor
) {

    fun createStore(): MainStore =
        MainStoreImpl(this)

    class MainStoreImpl(factory: MainStoreFactory) : MainStore {
        // The message type is Nothing, so no message can ever be produced and the state stays the
        // initial MainState; intents only reach the executor.
        private val store = factory.storeFactory.create<
                MainStore.MainIntent,
                Unit,
                Nothing,
                MainStore.MainState,
                Any>(
            name = "MainStore",
            initialState = MainStore.MainState(),
            executorFactory = { factory.mainExecutor }
        )

        override val state: MainStore.MainState
            get() = store.state

        override fun accept(intent: MainStore.MainIntent) {
            store.accept(intent)
        }

        override fun dispose() {
            store.dispose()
        }

        override fun labels(observer: Observer<Any>): Disposable =
            store.labels(observer)

        override val isDisposed: Boolean
            get() = store.isDisposed

        override fun states(observer: Observer<MainStore.MainState>): Disposable =
            store.states(observer)

        override fun init() {
            store.init()
        }
    }

}
