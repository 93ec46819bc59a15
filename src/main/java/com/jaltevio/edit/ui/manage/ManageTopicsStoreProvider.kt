/*
 * Builds the manage-topics store from MVIKotlin parts: a bootstrapper that dispatches the load
 * action, the injected executor, and a reducer that swaps in the loaded topics. An inner wrapper
 * class creates the store and implements ManageTopicsContract by delegating every Store member to
 * it, so callers get the contract type and not the raw store. Each createStore call builds a new
 * wrapper and therefore a new store.
 */
package com.jaltevio.edit.ui.manage

import com.jaltevio.edit.ui.manage.ManageTopicsContract.ManageTopicsEffect
import com.jaltevio.edit.ui.manage.ManageTopicsContract.ManageTopicsIntent
import com.jaltevio.edit.ui.manage.ManageTopicsContract.ManageTopicsState
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

class ManageTopicsStoreProvider internal constructor(
    private val storeFactory: StoreFactory,
    internal val manageTopicsExecutor: ManageTopicsExecutor
) {

    internal fun createStore(): ManageTopicsContract = ManageTopicsStoreWrapper()

    internal inner class ManageTopicsStoreWrapper : ManageTopicsContract {
        private val store =
            storeFactory.create<ManageTopicsIntent, ManageTopicsAction, ManageTopicsMsg, ManageTopicsState, ManageTopicsEffect>(
                name = "ManageTopicsStore",
                initialState = ManageTopicsState(),
                bootstrapper = ManageTopicsBootstrapper(),
                executorFactory = { manageTopicsExecutor },
                reducer = ManageTopicsReducer
            )

        override fun states(observer: Observer<ManageTopicsState>) = store.states(observer)
        override fun labels(observer: Observer<ManageTopicsEffect>) = store.labels(observer)
        override fun accept(intent: ManageTopicsIntent) = store.accept(intent)
        override val state get() = store.state
        override val isDisposed get() = store.isDisposed
        override fun dispose() { store.dispose() }
        override fun init() { store.init() }
    }

    internal class ManageTopicsBootstrapper :
        CoroutineBootstrapper<ManageTopicsAction>() {
        override fun invoke() {
            // Runs once when the store starts, so the topics load without any intent.
            dispatch(ManageTopicsAction.LoadDataAction)
        }
    }

    internal object ManageTopicsReducer :
        Reducer<ManageTopicsState, ManageTopicsMsg> {
        /**
         * The previous state is ignored, and each load replaces the whole topic list.
         */
        override fun ManageTopicsState.reduce(msg: ManageTopicsMsg): ManageTopicsState =
            when (msg) {
                is ManageTopicsMsg.TopicsLoadedMsg ->
                    ManageTopicsState(msg.items)
            }
    }
}
