/*
 * EmailVerificationExecutor dispatches Reset for the Dismissed action. It dispatches Success once
 * the verified account has been handed to the session, and Failure carrying the service's
 * AuthException.
 */
package com.jaltevio.auth.ui.accountverification

import com.jaltevio.domain.model.auth.AuthException

/**
 * What the executor tells the reducer: Reset brings the screen to Idle (ready to send its token),
 * Result ends a verification.
 */
internal sealed class EmailVerificationMessage {
    object Reset : EmailVerificationMessage()

    sealed class Result : EmailVerificationMessage() {
        object Success : Result()
        data class Failure(val authException: AuthException) : Result()
    }
}
