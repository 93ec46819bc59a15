/*
 * Builds a LoginEmailStore by delegating the Store interface to a store made by the injected
 * StoreFactory. That store starts in State.Init, uses the injected executor and applies a reducer
 * that maps each LoginEmailMessage to the matching State. The anonymous object only gives the
 * created store the LoginEmailStore type.
 */
package com.jaltevio.auth.ui.loginemail

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

internal class LoginEmailStoreFactory(
    private val storeFactory: StoreFactory,
    val loginEmailExecutor: LoginEmailExecutor
) {
    fun createStore(): LoginEmailStore =
        object : LoginEmailStore,
            Store<LoginEmailStore.Intent2, LoginEmailStore.State, LoginEmailStore.Label> by storeFactory.create(
                name = "LoginEmailStore",
                initialState = LoginEmailStore.State.Init,
                executorFactory = { loginEmailExecutor },
                reducer = LoginEmailReducer
            ) {}

    private object LoginEmailReducer : Reducer<LoginEmailStore.State, LoginEmailMessage> {
        override fun LoginEmailStore.State.reduce(msg: LoginEmailMessage): LoginEmailStore.State =
            when (msg) {
                is LoginEmailMessage.Error -> LoginEmailStore.State.Error(msg.authException)
                is LoginEmailMessage.Logged -> LoginEmailStore.State.Logged(msg.userInfo)
                is LoginEmailMessage.Show -> LoginEmailStore.State.Show(
                    email = msg.email,
                    shouldShowRedirect = msg.showRedirect
                )
            }
    }
}
