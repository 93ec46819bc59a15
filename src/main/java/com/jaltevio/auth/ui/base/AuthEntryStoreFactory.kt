/*
 * Builds the authentication entry store by delegating all Store behaviour to an MVIKotlin store
 * created with the Initial state, the injected executor and a reducer. Messages the executor
 * dispatches as AuthViewState values pass through the reducer, which turns each one into a screen
 * state.
 */
package com.jaltevio.auth.ui.base

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

class AuthEntryStoreFactory(
    private val storeFactory: StoreFactory,
    val authEntryExecutor: AuthEntryExecutor
) {

    fun createStore(): AuthEntryStore = AuthEntryStoreWrapper(this)

    /**
     * The executor factory is a property reference that returns the same injected executor on
     * every call, so each store made by createStore on one factory shares that executor instance.
     */
    class AuthEntryStoreWrapper internal constructor(
        storeFactory: AuthEntryStoreFactory
    ) : AuthEntryStore, Store<AuthEntryStore.AuthEntryIntent, AuthEntryStore.AuthEntryState,
            AuthEntryStore.AuthEntryLabel> by storeFactory.storeFactory.create(
        name = "AuthEntryStoreFactory",
        initialState = AuthEntryStore.AuthEntryState.Initial,
        executorFactory = storeFactory::authEntryExecutor,
        reducer = AuthEntryReducer
    )

    /**
     * Each message replaces the whole state one-to-one, and the previous state is never read.
     */
    private object AuthEntryReducer : Reducer<AuthEntryStore.AuthEntryState, AuthViewState> {
        override fun AuthEntryStore.AuthEntryState.reduce(
            msg: AuthViewState
        ): AuthEntryStore.AuthEntryState =
            when (msg) {
                is AuthViewState.Error -> AuthEntryStore.AuthEntryState.Error(
                    msg.authException,
                    msg.shouldHideSocial
                )

                is AuthViewState.Logged -> AuthEntryStore.AuthEntryState.Logged(
                    msg.userInfo,
                    msg.shouldPopBackstack
                )

                is AuthViewState.ScreenProperties -> AuthEntryStore.AuthEntryState.Show(
                    msg.socialNetworks,
                    msg.shouldShowMarketingOptIn
                )
            }
    }
}
