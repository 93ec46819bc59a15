/*
 * Turns intents from the account-created screen into effects. Resend posts a toast event at once,
 * calls the auth API on the IO dispatcher, and posts RequestAuthentication on success or
 * OpenHouseRules on failure. Close posts OpenCommentsHistory directly. Results from the background
 * call are moved back to the main dispatcher before they are posted.
 */
package com.jaltevio.auth.ui.accountcreated

import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.Intent
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.SideEffect
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.State
import com.jaltevio.domain.model.auth.AuthException
import mvi.BaseExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import auth3.AuthApi
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess

class AccountCreatedExecutor(
    private val authRepository: AuthApi,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) :
    BaseExecutor<Intent, Unit, State, InitializationEffect, SideEffect>(mainContext = mainContext) {

    /**
     * The resend result arrives on the IO coroutine, so it is switched to mainContext before it
     * reaches the base executor's postResult.
     */
    private suspend fun dispatchOnMainContext(effect: InitializationEffect) =
        withContext(mainContext) {
            postResult(effect)
        }

    private fun resendVerificationEmail(email: String) {
        // The toast event is posted before the request starts, so it shows while the call is still
        // pending.
        postEvent(SideEffect.ShowResendingToast)
        scope.launch(ioContext) {
            authRepository.resendVerificationEmail(email)
                .onSuccess {
                    dispatchOnMainContext(InitializationEffect.RequestAuthentication)
                }
                .onFailure { throwable -> dispatchOnMainContext(InitializationEffect.OpenHouseRules(throwable as AuthException)) }
        }
    }

    override fun processIntent(intent: Intent, getState: () -> State) {
        when (intent) {
            is Intent.Resend -> resendVerificationEmail(intent.email)
            Intent.Close -> postResult(InitializationEffect.OpenCommentsHistory)
        }
    }
}
