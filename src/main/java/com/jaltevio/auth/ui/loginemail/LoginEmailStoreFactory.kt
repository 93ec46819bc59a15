package com.jaltevio.auth.ui.loginemail

import gd.d_2

internal class LoginEmailStoreFactory(
    private val storeFactory: gd.g_2,
    val loginEmailExecutor: LoginEmailExecutor
) {
    /**
     * Each call builds a new store around the same executor instance, starting in Init.
     */
    fun createStore(): LoginEmailStore =
        object : LoginEmailStore,
            d_2<LoginEmailStore.Intent2, LoginEmailStore.State, LoginEmailStore.Label> by storeFactory.a(
                name = "LoginEmailStore",
                initialState = LoginEmailStore.State.Init,
                executorFactory = { loginEmailExecutor },
                reducer = LoginEmailReducer
            ) {}

    /**
     * Maps each message to a new state without reading the current one, so every message replaces
     * the whole state.
     */
    private object LoginEmailReducer : gd.c_2<LoginEmailStore.State, LoginEmailMessage> {
        override fun LoginEmailStore.State.a(msg: LoginEmailMessage): LoginEmailStore.State =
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
