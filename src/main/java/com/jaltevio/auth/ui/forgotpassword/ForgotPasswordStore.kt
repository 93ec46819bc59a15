/*
 * Declares the forgot-password store and builds it with a pass-through reducer. The executor
 * produces whole states, and each one becomes the current state unchanged. The store publishes no
 * labels, so every outcome reaches the view only as a state.
 */
package com.jaltevio.auth.ui.forgotpassword

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.domain.model.auth.AuthException

/**
 * The forgot-password store: sends the reset-password e-mail. OpenFeedback while the request runs;
 * Error(Success) once it was sent, Error(Generic) when the service refused it with a reason,
 * Failure when no answer came; Close sets it back to Idle.
 */
interface ForgotPasswordStore :
    Store<ForgotPasswordStore.Intent, ForgotPasswordStore.State, Nothing> {

    sealed class Intent {
        data class Submit(val email: String) : Intent()
        data object Close : Intent()
    }

    sealed class State {
        data object Idle : State()
        data object OpenFeedback : State()
        data class Error(val errorType: ErrorType?) : State()
        data object Failure : State()

        sealed class ErrorType {
            data object Success : ErrorType()
            data class Generic(val exception: AuthException) : ErrorType()
        }
    }
}

class ForgotPasswordStoreFactory(
    private val storeFactory: StoreFactory,
    private val executor: ForgotPasswordExecutor,
) {
    /**
     * Forwards every Store member to the store created by storeFactory, starting at Idle. Each
     * create() reuses the single executor passed in.
     */
    fun create(): ForgotPasswordStore =
        object : ForgotPasswordStore,
            Store<ForgotPasswordStore.Intent, ForgotPasswordStore.State, Nothing> by storeFactory.create(
                name = "ForgotPasswordStore",
                initialState = ForgotPasswordStore.State.Idle,
                executorFactory = { executor },
                reducer = ForgotPasswordReducer,
            ) {}

    /** The executor's results are the next states. */
    private object ForgotPasswordReducer : Reducer<ForgotPasswordStore.State, ForgotPasswordStore.State> {
        /**
         * The receiver is ignored. For example, Failure arriving during OpenFeedback becomes the
         * state, and a later Close brings back Idle.
         */
        override fun ForgotPasswordStore.State.reduce(msg: ForgotPasswordStore.State): ForgotPasswordStore.State = msg
    }
}
