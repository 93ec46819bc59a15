/*
 * Runs the verification store's work. A VerifyEmail intent checks the token off the main thread,
 * and the Dismissed action resets the screen. Each outcome goes to the reducer as an
 * EmailVerificationMessage, dispatched from the executor's main-dispatcher scope.
 */
package com.jaltevio.auth.ui.accountverification

import auth3.AuthApi
import auth3.AuthManager
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import com.jaltevio.domain.model.auth.AuthException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Verifies the e-mail link's token with the sign-in service; a verified account becomes the
 * session's user.
 */
internal class EmailVerificationExecutor(
    private val authRepository: AuthApi,
    private val loginRepository: AuthManager,
    mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<EmailVerificationStore.Intent, EmailVerificationEvent, EmailVerificationStore.State,
        EmailVerificationMessage, Nothing>(mainContext) {

    override fun executeAction(action: EmailVerificationEvent) = when (action) {
        EmailVerificationEvent.Dismissed -> dispatch(EmailVerificationMessage.Reset)
    }

    override fun executeIntent(intent: EmailVerificationStore.Intent) = when (intent) {
        is EmailVerificationStore.Intent.VerifyEmail -> verify(intent.token)
    }

    private fun verify(token: String) {
        // Each VerifyEmail starts its own coroutine, and an earlier one is not cancelled.
        scope.launch {
            // Both the token check and onAccountVerified run on ioContext. Success is dispatched
            // only after the session update has finished, and then back on the main dispatcher.
            withContext(ioContext) { authRepository.verifyToken(token) }
                .onSuccess { userInfo ->
                    withContext(ioContext) { loginRepository.onAccountVerified(userInfo) }
                    dispatch(EmailVerificationMessage.Result.Success)
                }
                .onFailure { dispatch(EmailVerificationMessage.Result.Failure(it as AuthException)) }
        }
    }
}
