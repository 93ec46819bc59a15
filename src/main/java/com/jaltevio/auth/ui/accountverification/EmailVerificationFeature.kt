/*
 * Builds the MVIKotlin store for e-mail verification. The store factory wires together a
 * bootstrapper, the executor injected into this feature and a reducer, and the store starts in
 * Loading. Messages from the executor become states only through the reducer, and the store
 * publishes no labels.
 */
package com.jaltevio.auth.ui.accountverification

import com.jaltevio.auth.ui.accountverification.EmailVerificationStore.State
import com.jaltevio.auth.ui.accountverification.EmailVerificationStore.State.Idle
import com.jaltevio.auth.ui.accountverification.EmailVerificationStore.State.Loading
import com.jaltevio.auth.ui.accountverification.EmailVerificationStore.State.Result
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

internal class EmailVerificationFeature constructor(
    private val storeFactory: StoreFactory,
    val emailVerificationExecutor: EmailVerificationExecutor,
) {

    /**
     * Each call builds a new store instance backed by this feature's store factory and executor.
     */
    fun createStore(): EmailVerificationStore = EmailVerificationStoreImpl(this)

    /**
     * Every Store member is delegated to the instance the factory creates. The executor factory
     * lambda returns the executor held by the feature instead of building a new one.
     */
    internal class EmailVerificationStoreImpl(feature: EmailVerificationFeature) :
        EmailVerificationStore,
        Store<EmailVerificationStore.Intent, EmailVerificationStore.State, Nothing> by feature.storeFactory.create(
            name = "EmailVerificationStore",
            initialState = Loading,
            bootstrapper = EmailVerificationBootstrapper(),
            executorFactory = {
                feature.emailVerificationExecutor
            },
            reducer = EmailVerificationReducer,
        )

    private object EmailVerificationReducer : Reducer<State, EmailVerificationMessage> {
        // The new state depends only on the message, never on the current state. For example,
        // Failure(e) yields Result.Failure(e) whatever state came before.
        override fun State.reduce(msg: EmailVerificationMessage): State = when (msg) {
            EmailVerificationMessage.Reset -> Idle
            EmailVerificationMessage.Result.Success -> Result.Success
            is EmailVerificationMessage.Result.Failure -> Result.Failure(msg.authException)
        }
    }

    private class EmailVerificationBootstrapper : CoroutineBootstrapper<EmailVerificationEvent>() {
        override fun invoke() {
            // When the store initialises, the bootstrapper sends one action, Dismissed, to the
            // executor.
            dispatch(EmailVerificationEvent.Dismissed)
        }
    }
}
