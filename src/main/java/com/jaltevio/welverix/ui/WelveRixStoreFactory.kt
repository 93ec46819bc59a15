/*
 * create() builds a store through topicsDataSource and delegates the whole WelveRixStore interface
 * to it, so the object adds only its type. RefreshData, the bootstrapper's action, reaches
 * WelveRixExecutor.executeAction and loads the digest. The identity reducer makes whatever the
 * executor dispatches the current state.
 */
package com.jaltevio.welverix.ui

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.welverix.ui.WelveRixContract.WelveRixSideEffect

/**
 * Builds the news digest store: it starts loading and asks for the digest once it is created.
 */
internal class WelveRixStoreFactory(
    private val topicsDataSource: StoreFactory,
    private val welveRixExecutor: WelveRixExecutor
) {
    /**
     * Every call builds a new store, and executorFactory hands each of them the one injected
     * WelveRixExecutor.
     */
    fun create(): WelveRixStore =
        object : WelveRixStore, Store<WelveRixStore.Action, WelveRixState, WelveRixSideEffect> by topicsDataSource.create(
            name = "WelveRixStore",
            initialState = WelveRixState.Loading,
            bootstrapper = SimpleBootstrapper(WelveRixStore.Action.RefreshData),
            executorFactory = { welveRixExecutor },
            // Each message is the next state as a whole.
            reducer = Reducer<WelveRixState, WelveRixState> { it }
        ) {}
}
