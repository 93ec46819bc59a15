/*
 * Drives the email sign-in screen. A setup intent stores the incoming LoginParams and shows the
 * prefilled email. A login intent validates the typed email and password, then runs sign-in on
 * ioContext. That chain logs in through the SocialLoginService carried by the intent, saves the
 * returned tokens through AuthManager and exchanges the access token for UserInfo. The result goes
 * to analytics and AuthManager before it becomes a Logged or Error message on mainContext, and
 * loginParams is the only state the two intents share.
 */
package com.jaltevio.auth.ui.loginemail

import app.analytics3.AuthProvider
import app.analytics3.SsoAnalyticsListener
import app.analytics3.toSsoEventSource
import auth.logAuthException
import com.jaltevio.auth.ui.loginemail.LoginEmailStore.Intent2 as Intent
import com.jaltevio.auth.ui.loginemail.LoginEmailStore.Label
import com.jaltevio.auth.ui.loginemail.LoginEmailStore.State
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import mvi.BaseExecutor
import formvalidation.EmailValidator
import formvalidation.PasswordValidator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import auth3.AuthManager
import auth3.SocialLoginService
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import errormessage.ErrorMessageProvider

internal class LoginEmailExecutor(
    private val analyticsTracker: SsoAnalyticsListener,
    private val loginRepository: AuthManager,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val emailValidator: EmailValidator
) : BaseExecutor<Intent, Unit, State, LoginEmailMessage, Label>(mainContext) {

    /**
     * Set by the setup intent and replaced by each login attempt that passes validation.
     */
    private lateinit var loginParams: LoginParams

    /**
     * Keeps the redirectFromLinking flag from the setup intent while using the typed credentials;
     * if login comes before any setup intent, the flag is false rather than failing on the
     * uninitialized lateinit.
     */
    private fun buildLoginParams(
        email: String,
        password: String
    ) = LoginParams(
        email = email,
        password = password,
        redirectFromLinking = this::loginParams.isInitialized && loginParams.redirectFromLinking
    )

    private fun login(
        email: String,
        password: String,
        eventOrigin: SsoEventOrigin,
        marketingPreferenceSelection: MarketingPreferenceSelection,
        loginActivityRepository: SocialLoginService
    ) {
        // The error label is posted on every call, with an empty list when both fields pass, so it
        // always comes before ShowLoading.
        val validated = validateInput(email, password) { errors -> postEvent(Label.FieldValidationError(errors)) }

        if (validated) {
            postEvent(Label.ShowLoading)
            loginParams = buildLoginParams(email, password)

            // Each andThen step runs only if the previous one succeeded, so tokens are saved only
            // after the login call succeeds.
            scope().launch(ioContext) {
                loginActivityRepository.login(loginParams).andThen { quizaSettings ->
                        loginRepository.saveTokens(
                            accessToken = quizaSettings.accessToken,
                            refreshToken = quizaSettings.refreshToken
                        )
                        loginRepository.loginWithToken(quizaSettings.accessToken.value)
                }.also { ssoLoginResult ->
                    handleSsoLoginResult(eventOrigin, ssoLoginResult)
                    // Analytics and AuthManager see every result, success or failure, before the
                    // screen does.
                    loginRepository.handleSignInResult(ssoLoginResult, eventOrigin, marketingPreferenceSelection)
                }.onSuccess { userInfo ->
                    onSuccess(userInfo)
                }.onFailure { authException ->
                    onError(authException as AuthException)
                }
            }
        }
    }

    /**
     * Runs on the IO coroutine, so the post is relaunched on mainContext, while the exception is
     * logged at once.
     */
    private fun onError(authException: AuthException) {
        scope.launch(mainContext) {
            postResult(LoginEmailMessage.Error(authException))
        }
        authException.logAuthException()
    }

    private fun onSuccess(userInfo: UserInfo) {
        scope.launch(mainContext) {
            postResult(LoginEmailMessage.Logged(userInfo))
        }
    }

    private fun handleInitState(loginParams: LoginParams) {
        this.loginParams = loginParams
        postResult(LoginEmailMessage.Show(loginParams.email, loginParams.redirectFromLinking))
    }

    /**
     * A success is tracked as an SSO resume and a failure as a sign-up failure with the server
     * error code.
     */
    private fun handleSsoLoginResult(eventOrigin: SsoEventOrigin, loginResult: Result<UserInfo, Throwable>) {
        loginResult.onSuccess { userInfo ->
                analyticsTracker.onSsoResumed(eventOrigin.toSsoEventSource(), AuthProvider.EMAIL)
            }.onFailure { error ->
                val authException = error as AuthException
                analyticsTracker.onSignUpFailed(
                    eventOrigin.toSsoEventSource(),
                    AuthProvider.EMAIL,
                    authException.serverErrorCode
                )
            }
    }

    /**
     * Returns true only if no field fails. For example, an invalid email with an empty password
     * gives two entries, the callback gets both and login stops before ShowLoading.
     */
    private fun validateInput(
        email: String,
        password: String,
        errors: (List<Pair<String, ErrorMessageProvider>>) -> Unit
    ): Boolean {
        val validationMessages = mutableListOf<Pair<String, ErrorMessageProvider>>()

        val emailValidation = emailValidator.validate(email, listOf())
        // Any nonzero validator result counts as a failure.
        if (emailValidation != 0) {
            val message = emailValidator.mapValidatorResult(emailValidation)
            validationMessages.add("email" to ErrorMessageProvider(message))
        }

        // The password is only checked for emptiness; PasswordValidator just supplies the message.
        if (password.isEmpty()) {
            val message = PasswordValidator().mapValidatorResult(-6)
            validationMessages.add("password" to ErrorMessageProvider(message))
        }

        errors(validationMessages)

        return validationMessages.isEmpty()
    }

    override fun processIntent(intent: Intent, getState: () -> State) =
        when (intent) {
            is Intent.SetupLoginParameters -> handleInitState(intent.loginParams)
            is Intent.LoginClicked -> login(intent.email, intent.password, intent.ssoEventOrigin, intent.marketingPreferenceSelection, intent.loginActivityRepository)
        }
}
