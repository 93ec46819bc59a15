/*
 * Models the states of a password reset: waiting, finished, or a result that is either success or
 * a failure carrying its AuthException.
 */
package com.jaltevio.auth.ui.updatepassword

import com.jaltevio.domain.model.auth.AuthException

sealed class PasswordResetOutcome {
    object Pending : PasswordResetOutcome()
    object Completed : PasswordResetOutcome()

    sealed class Result : PasswordResetOutcome() {
        object Success : Result()
        data class Failure(val authException: AuthException) : Result()
    }
}
