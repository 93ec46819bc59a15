/*
 * Wires the account-created fragment to its store. The view model owns one store, built over a
 * logging store factory and disposed in onCleared. bindTo connects states to the view, labels to
 * handleSideEffect, and mapped view events to store intents, all inside one binder.
 */
package com.jaltevio.auth.ui.accountcreated

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.map

/**
 * Holds the account-created store and binds [AccountCreatedFragment] to it for the lifetime of its
 * view: a resend request resends the verification e-mail, the end of the resend wait sets the
 * screen back to idle.
 */
class AccountCreatedViewModel(executor: AccountCreatedExecutor) : ViewModel() {

    private val store: AccountCreatedStore =
        AccountCreatedStoreFactory(LoggingStoreFactory(DefaultStoreFactory()), executor).create()

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    fun bindTo(view: AccountCreatedFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the binder when the given lifecycle is created and stops it on
        // destroy, so a recreated view binds again to the same store and its current state.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { sideEffect -> view.handleSideEffect(sideEffect) }
            view.events.map { event ->
                when (event) {
                    is AccountCreatedEvent.ResendRequest -> AccountCreatedStore.Intent.Resend(event.email)
                    AccountCreatedEvent.ResendDelayElapsed -> AccountCreatedStore.Intent.Close
                }
            } bindTo store
        }
    }
}
