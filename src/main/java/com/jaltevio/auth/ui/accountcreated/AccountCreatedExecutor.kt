package com.jaltevio.auth.ui.accountcreated

import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.Intent
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.SideEffect
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.State
import com.jaltevio.domain.model.auth.AuthException
import executor.BaseExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import auth3.AuthApi
import result.Failure
import result.Success

class AccountCreatedExecutor(
    private val authRepository: AuthApi,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) :
    BaseExecutor<Intent, Unit, State, InitializationEffect, SideEffect>(mainContext = mainContext) {

    /**
     * Results from the IO dispatcher are switched back to the main dispatcher before the state is
     * emitted.
     */
    private suspend fun dispatchOnMainContext(effect: InitializationEffect) =
        withContext(mainContext) {
            emitState(effect)
        }

    private fun resendVerificationEmail(email: String) {
        // The toast side effect is emitted before the network call starts, so it shows at once
        // rather than after the request.
        emitSideEffect(SideEffect.ShowResendingToast)
        scope.launch(ioContext) {
            when (val result = authRepository.resendVerificationEmail(email)) {
                is Success -> {
                    dispatchOnMainContext(InitializationEffect.RequestAuthentication)
                }
                is Failure -> dispatchOnMainContext(InitializationEffect.OpenHouseRules(result.throwable as AuthException))
            }
        }
    }

    override fun execute(intent: Intent, getState: () -> State) {
        when (intent) {
            is Intent.Resend -> resendVerificationEmail(intent.email)
            Intent.Close -> emitState(InitializationEffect.OpenCommentsHistory)
        }
    }
}
