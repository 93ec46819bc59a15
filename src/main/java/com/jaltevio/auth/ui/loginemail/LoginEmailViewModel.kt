/*
 * Android ViewModel that owns the login-by-email store and wires it to LoginEmailFragment. The
 * store is built once, when the ViewModel is constructed, from a logging wrapper around the
 * default store factory, and is disposed in onCleared. bind connects the store's states to the
 * view, its labels to the view's side-effect handler, and the view's events to the store. A
 * wrapping Flow converts those events to Intent2 on the way in.
 */
package com.jaltevio.auth.ui.loginemail

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoginEmailViewModel(
    loginEmailExecutor: LoginEmailExecutor
) : ViewModel() {

    private val store: LoginEmailStore =
        LoginEmailStoreFactory(
            LoggingStoreFactory(DefaultStoreFactory()),
            loginEmailExecutor = loginEmailExecutor
        ).createStore()

    /**
     * Each ViewEvent case maps to the Intent2 case of the same name with the same field values.
     */
    private val stateToIntentMapper: (ViewEvent) -> LoginEmailStore.Intent2 = { intera ->
        when (intera) {
            is ViewEvent.LoginClicked -> LoginEmailStore.Intent2.LoginClicked(intera.email, intera.password, intera.ssoEventOrigin, intera.marketingPreferenceSelection, intera.loginActivityRepository)
            is ViewEvent.SetupLoginParameters -> LoginEmailStore.Intent2.SetupLoginParameters(intera.loginParams)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Ties the store's lifetime to the ViewModel rather than to the view bindings made in
        // bind.
        store.dispose()
    }

    fun bind(view: LoginEmailFragment, lifecycle: Lifecycle) {
        // With CREATE_DESTROY, these bindings start when the lifecycle is created and stop when it
        // is destroyed.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { label -> view.handleSideEffect(label) }
            // The view's events are wrapped so that each ViewEvent reaches the store as an
            // Intent2.
            IntentFlow(view.events) bindTo store
        }
    }

    // Maps the view's events to store intents.
    private inner class IntentFlow(
        private val flow: Flow<ViewEvent>
    ) : Flow<LoginEmailStore.Intent2> {

        override suspend fun collect(collector: FlowCollector<LoginEmailStore.Intent2>) {
            // Mapping happens lazily, once for each value as the upstream flow emits it.
            flow.collect(MappingCollector(collector))
        }
    }

    private inner class MappingCollector<T>(
        private val collector: FlowCollector<LoginEmailStore.Intent2>
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // The cast holds because IntentFlow hands this collector only values from a
            // Flow<ViewEvent>.
            collector.emit(stateToIntentMapper(value as ViewEvent))
        }
    }
}
