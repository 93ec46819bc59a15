package com.jaltevio.auth.ui.accountverification

import com.jaltevio.domain.model.auth.AuthException
import com.arkivanov.mvikotlin.core.store.Store

internal interface EmailVerificationStore : Store<
        EmailVerificationStore.Intent,
        EmailVerificationStore.State,
        Nothing
        > {

    sealed class Intent {

        /**
         * Carries the token to verify; the same intent can be sent again for a retry.
         */
        data class VerifyEmail(val token: String) : Intent()
    }

    // Result is nested so callers can match Success and Failure together as a finished
    // verification.
    sealed class State {
        object Idle : State()

        /**
         * Loading state, also the store's initial state.
         */
        object Loading : State()

        /**
         * The state that holds the result of the verification.
         */
        sealed class Result : State() {
            object Success : Result()
            data class Failure(val authException: AuthException) : Result()
        }
    }
}
