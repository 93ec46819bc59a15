/*
 * Drives the forgot-password store. Submit posts OpenFeedback at once, sends the e-mail as a JSON
 * body with an "Email" property, and posts the outcome when the SDK answers. Close posts Idle.
 * Every result is a whole State value.
 */
package com.jaltevio.auth.ui.forgotpassword

import app.auth2.AuthErrorMapper
import com.google.gson.JsonObject
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordStore.Intent
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordStore.State
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import mvi.BaseExecutor

/**
 * Sends the reset-password e-mail through the sign-in SDK (the reset link goes to the SDK's reset
 * password URL). A refusal the service explains (its error code) is shown as an error message; no
 * answer at all leads to the error screen.
 */
class ForgotPasswordExecutor(
    private val authenticationApi: AuthenticationAPI,
    private val errorMapper: AuthErrorMapper,
    mainContext: CoroutineDispatcher,
) : BaseExecutor<Intent, Unit, State, State, Nothing>(mainContext = mainContext) {

    override fun processIntent(intent: Intent, getState: () -> State) {
        when (intent) {
            is Intent.Submit -> requestReset(intent.email)
            // Close needs no SDK answer, so Idle is posted directly rather than through post().
            Intent.Close -> postResult(State.Idle)
        }
    }

    private fun requestReset(email: String) {
        // Posted before the request starts, so OpenFeedback always comes before the outcome state.
        postResult(State.OpenFeedback)
        val body = JsonObject().apply { addProperty("Email", email) }
        // The SDK answers on its own thread; the state is posted back on the main looper.
        authenticationApi.forgotPassword(QueryParams(), body, object : AsyncHandler<JsonObject>() {
            override fun onSuccess(data: JsonObject) {
                post(State.Error(State.ErrorType.Success))
            }

            override fun onFailure(error: Throwable, errorcode: String) {
                val exception = errorMapper.mapToAuthException(error)
                // The mapped exception's serverErrorCode picks the state. A code of -1 posts
                // Failure; any other code, say 400, posts Error(Generic) carrying the exception.
                post(if (exception.serverErrorCode == -1) State.Failure else State.Error(State.ErrorType.Generic(exception)))
            }
        })
    }

    private fun post(state: State) {
        scope().launch { postResult(state) }
    }
}
