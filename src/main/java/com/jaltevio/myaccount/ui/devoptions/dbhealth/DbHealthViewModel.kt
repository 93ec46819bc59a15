/*
 * Connects a DB health fragment to an MVIKotlin store built with logging around the default store
 * factory. The store lives as long as this ViewModel and is disposed in onCleared. After the view
 * is created, store states go to the view and store labels go to its side-effect handler. The
 * view's UI events are mapped to intents and sent back into the store.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import androidx.lifecycle.ViewModel
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.map

class DbHealthViewModel(
    dbHealthExecutor: DbHealthExecutor
) : ViewModel() {

    private val subscription: DbHealthContract =
        DbHealthStoreFactory(LoggingStoreFactory(DefaultStoreFactory()), dbHealthExecutor).createStore()

    private val stateMapper: (DbHealthFragment.UiEvent) -> DbHealthContract.DbHealthIntent =
        { event -> mapState(event) }

    /**
     * Maps each UI event to one intent; a ShareClicked event passes its rows into the intent
     * unchanged.
     */
    private fun mapState(event: DbHealthFragment.UiEvent): DbHealthContract.DbHealthIntent =
        when (event) {
            DbHealthFragment.UiEvent.RefreshClicked -> DbHealthContract.DbHealthIntent.RefreshIntent
            DbHealthFragment.UiEvent.CleanDbClicked -> DbHealthContract.DbHealthIntent.CleanDbIntent
            is DbHealthFragment.UiEvent.ShareClicked -> DbHealthContract.DbHealthIntent.ShareClicked(event.dbHealthRows)
        }

    override fun onCleared() {
        super.onCleared()
        subscription.dispose()
    }

    fun onViewCreated(
        view: DbHealthFragment,
        lifecycle: Lifecycle
    ) {
        // Bindings run from the lifecycle's create to its destroy, so each view's bindings end
        // with it while the store outlives it.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            subscription.states bindTo view
            subscription.labels bindTo { msg ->
                view.handleSideEffect(msg)
            }
            view.events.map { stateMapper(it) } bindTo subscription
        }
    }
}
