/*
 * Owns an MVIKotlin store built from the injected executor, disposes it when the ViewModel is
 * cleared, and wires it to a fragment for each view lifecycle. States flow from the store into the
 * view, labels go to the view's side-effect handler, and view events are translated by mapAction
 * into store intents before they reach the store.
 */
package com.jaltevio.edit.ui.manage

import androidx.lifecycle.ViewModel
import com.jaltevio.edit.ui.manage.ManageTopicsContract.ManageTopicsIntent
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.flow.map
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

internal class ManageTopicsViewModel(manageTopicsExecutor: ManageTopicsExecutor) : ViewModel() {
    /**
     * Created once with the ViewModel, so the store outlives individual fragment views; the
     * logging factory wraps the default one so store activity is logged.
     */
    private val store =
        ManageTopicsStoreProvider(
            storeFactory = LoggingStoreFactory(DefaultStoreFactory()),
            manageTopicsExecutor = manageTopicsExecutor,
        ).createStore()

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    fun onViewCreated(
        view: ManageTopicsFragment,
        lifecycle: Lifecycle,
    ) {
        // Bindings start at the given lifecycle's create and stop at its destroy, so each newly
        // created view binds afresh to the same store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { effect -> view.handleSideEffect(effect) }

            view.events.map { actionMapper(it) } bindTo store
        }
    }

    private val actionMapper: (ManageTopicsAction) -> ManageTopicsIntent =
        { action: ManageTopicsAction -> mapAction(action) }

    private fun mapAction(action: ManageTopicsAction): ManageTopicsIntent {
        return when (action) {
            is ManageTopicsAction.TopicClicked -> ManageTopicsIntent.OpenTopicIntent(action.item)
            // Both the reset action and the initial load action become the same reset intent.
            ManageTopicsAction.ResetTopic, ManageTopicsAction.LoadDataAction -> ManageTopicsIntent.ResetTopicIntent
            is ManageTopicsAction.TopicReordered -> ManageTopicsIntent.TopicReorderedIntent(
                topic = action.topic,
                newPosition = action.newPosition,
            )
            is ManageTopicsAction.TopicRemoved -> ManageTopicsIntent.TopicRemovedIntent(action.manageTopicsItem)
        }
    }
}
