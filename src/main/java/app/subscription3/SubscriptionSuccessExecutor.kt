/*
 * Runs the store's side effect for each marketing preference intent. It launches a coroutine that
 * works on the IO dispatcher, reads a token from the auth manager and sends the preference through
 * the purchase service. It then dispatches Success or Error on the main dispatcher for the
 * reducer.
 */
package app.subscription3

import app.subscription3.SubscriptionStore.Intent2
import app.subscription3.SubscriptionStore.State
import auth3.AuthManager
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import subscription2.PurchaseService
import result.Failure
import result.Success

class SubscriptionSuccessExecutor(
    private val loginRepository: AuthManager,
    private val subscriptionRepository: PurchaseService,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : CoroutineExecutor<Intent2, Nothing, State, Outcome, Nothing>(mainContext) {

    private suspend fun dispatchOnMainContext(outcome: Outcome) {
        // Messages are dispatched on the main dispatcher, not from the IO context where the
        // results are produced.
        withContext(mainContext) {
            dispatch(outcome)
        }
    }

    private fun submitMarketingPreferences(preferenceSelection: MarketingPreferenceSelection.PreferenceChosen) {
        scope.launch {
            withContext(ioContext) {
                val userId = loginRepository.getRefreshToken()
                // A missing token ends the submission with Error without calling the purchase
                // service.
                if (userId == null) {
                    Logger.log("Unable to get logged in user ID - is user logged in?")
                    dispatchOnMainContext(Outcome.Error)
                    return@withContext
                }
                // Any Failure maps to Error; the response is not used beyond its type.
                when (val response = subscriptionRepository.updateMarketingPreferences(userId, preferenceSelection)) {
                    is Success -> dispatchOnMainContext(Outcome.Success)
                    is Failure -> dispatchOnMainContext(Outcome.Error)
                }
            }
        }
    }

    /**
     * Every intent starts a new submission, even if one is already running.
     */
    override fun executeIntent(intent: Intent2) {
        when (intent) {
            is Intent2.SetMarketingPreferences -> submitMarketingPreferences(intent.preferenceSelection)
        }
    }
}
