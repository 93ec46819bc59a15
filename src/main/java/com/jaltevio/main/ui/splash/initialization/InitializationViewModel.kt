/*
 * Owns the initialization store for the view model's lifetime and wires it to the fragment.
 * Fragment events are mapped to store UI events, while states and labels go back to the fragment.
 * The bindings follow the lifecycle passed in, from create to destroy, so each new view gets fresh
 * bindings while the same store and its state survive.
 */
package com.jaltevio.main.ui.splash.initialization

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.flow.map
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

class InitializationViewModel(initializationExecutor: InitializationExecutor) : ViewModel() {

    /**
     * Wrapped in a logging factory, so store activity is logged; it is disposed only when the view
     * model is cleared.
     */
    private val store: InitializationContract =
        InitializationStoreFactory(LoggingStoreFactory(DefaultStoreFactory()), initializationExecutor).createStore()

    private val eventToIntent: (InitializationEvent) -> InitializationContract.UiEvent = { event -> mapEvent(event) }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    fun onViewCreated(view: InitializationFragment, lifecycle: Lifecycle) {
        // Bindings start when the given lifecycle is created and stop when it is destroyed, so
        // call this once for each created view.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            bindFragment(view, this)
        }
    }

    private fun bindFragment(fragment: InitializationFragment, scope: BindingsBuilder) {
        with(scope) {
            store.states bindTo fragment
            // Labels are one-off side effects sent to the fragment, kept apart from the rendered
            // state.
            store.labels bindTo { effect ->
                fragment.handleSideEffect(effect)
            }
            fragment.events.map(eventToIntent) bindTo store
        }
    }

    /**
     * The when covers every case of the sealed event type, so adding a new event needs a new
     * branch here.
     */
    private fun mapEvent(event: InitializationEvent): InitializationContract.UiEvent = when(event) {
        InitializationEvent.OnBackPressed -> InitializationContract.UiEvent.OnBackPressed
        InitializationEvent.Refresh -> InitializationContract.UiEvent.Refresh
    }

}
