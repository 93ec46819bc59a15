/*
 * Keeps one forgot-password store per view model, built over a logging store factory and disposed
 * in onCleared. bind renders states on the fragment and turns its Submit and Close events into the
 * matching intents. The store has no labels, so nothing else is bound.
 */
package com.jaltevio.auth.ui.forgotpassword

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.map

/** Holds the forgot-password store and binds [ForgotPasswordFragment] to it while its view lives. */
class ForgotPasswordViewModel(executor: ForgotPasswordExecutor) : ViewModel() {

    private val store: ForgotPasswordStore =
        ForgotPasswordStoreFactory(LoggingStoreFactory(DefaultStoreFactory()), executor).create()

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    fun bind(view: ForgotPasswordFragment, lifecycle: Lifecycle) {
        // The binder runs from the lifecycle's create to its destroy, so each new view binds
        // afresh to the surviving store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            view.events.map { event ->
                when (event) {
                    is ForgotPasswordEvent.Submit -> ForgotPasswordStore.Intent.Submit(event.email)
                    ForgotPasswordEvent.Close -> ForgotPasswordStore.Intent.Close
                }
            } bindTo store
        }
    }
}
