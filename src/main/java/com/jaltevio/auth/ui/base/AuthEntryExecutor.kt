/*
 * Turns intents from the auth entry screen into AuthViewState messages and one-off labels for an
 * MVIKotlin store. A social login starts by storing the marketing preference and provider on the
 * auth manager and asking the social login service to select a network. The outcome arrives later
 * as a LoginEvent on the shared event bus. This executor collects those events only after
 * SetupScreenOptions has run, which also loads social providers and trial eligibility on
 * ioContext. Work done off the main thread is dispatched back through mainContext, and the stored
 * login provider is reset to NOT_SET after each login success or error event.
 */
package com.jaltevio.auth.ui.base

import app.analytics3.AuthProvider
import app.analytics3.SsoAnalyticsListener
import app.analytics3.toSsoEventSource
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent.AppleLogin
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent.GoogleLogin
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent.OnEmailRegisterResult
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent.OpenPrivacyPolicy
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent.OpenTerms
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent.SetupScreenOptions
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryLabel
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryLabel.OpenPrivacyPolicy as OpenPrivacyPolicyLabel
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryLabel.OpenTerms as OpenTermsLabel
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryState
import com.jaltevio.auth.ui.base.AuthViewState.Error
import com.jaltevio.auth.ui.base.AuthViewState.Logged
import com.jaltevio.auth.ui.base.AuthViewState.ScreenProperties
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import app.events.AppEvent.LoginEvent
import app.events.EventBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import auth3.AuthManager
import auth3.SocialLoginService
import auth3.SocialNetworkRepository
import com.github.michaelbull.result.get
import auth.SocialNetwork
import app.subscription4.SubscriptionManager

/**
 * The action type is Any, and the messages this executor dispatches are AuthViewState values.
 */
class AuthEntryExecutor(
    private val socialProvidersRepository: SocialNetworkRepository,
    private val loginRepository: AuthManager,
    private val analyticsTracker: SsoAnalyticsListener,
    private val subscriptionRepository: SubscriptionManager,
    private val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<AuthEntryIntent, Any, AuthEntryState, AuthViewState, AuthEntryLabel>(
    mainContext = mainContext
) {
    private suspend fun dispatchOnMainContext(
        state: AuthViewState,
    ) {
        // Callers run inside withContext(ioContext), so this switches back to the executor's main
        // dispatcher before calling dispatch.
        withContext(mainContext) {
            dispatch(state)
        }
    }

    private fun observeSocialLogin(origin: SsoEventOrigin) {
        // The origin is stored on the auth manager before the subscription starts, so it is
        // already set when a login event arrives.
        loginRepository.setSsoOrigin(origin)
        // Each call launches a new collector in scope. Calling SetupScreenOptions twice leaves two
        // collectors, and each one handles and dispatches every login event.
        scope.launch {
            EventBus.sharedEvents
                .filter { it is LoginEvent }
                .collectLatest { loginEvent ->
                    if (loginEvent is LoginEvent.LoginSuccessEvent) {
                        handleLoginSuccess(
                            loginEvent.userInfo,
                            origin,
                            loginEvent.loginProvider
                        )
                    } else if (loginEvent is LoginEvent.LoginErrorEvent) {
                        handleLoginError(
                            loginEvent.error as AuthException,
                            origin,
                            loginEvent.loginProvider
                        )
                    }
                }
        }
    }

    private fun onEmailRegisterResult() {
        scope.launch {
            withContext(ioContext) {
                // If the result is an error, nothing is dispatched and the current state stays as
                // it was.
                val result = loginRepository.getUserInfoResult()

                if (result.isOk) {
                    val userInfo = result.get()
                    // shouldPopBackstack is false here because this path follows email registration, not a
                    // social login.
                    dispatchOnMainContext(Logged(userInfo, shouldPopBackstack = false))
                }
            }
        }
    }

    private suspend fun handleLoginError(
        error: AuthException,
        ssoEventOrigin: SsoEventOrigin,
        loginProvider: AuthProvider,
    ) {
        // The failure is reported with the server error code carried by the AuthException,
        // together with the origin mapped to an SSO event source.
        analyticsTracker.onSignUpFailed(
            trigger = ssoEventOrigin.toSsoEventSource(),
            provider = loginProvider,
            errorCode = error.serverErrorCode
        )

        // Both the marketing preference and the provider are cleared, so a later attempt does not
        // inherit this attempt's selections.
        resetMarketingPreference()
        loginRepository.setLoginProvider(AuthProvider.NOT_SET)
        dispatchOnMainContext(Error(error, false))
    }

    private suspend fun handleLoginSuccess(
        result: UserInfo?,
        ssoEventOrigin: SsoEventOrigin,
        loginProvider: AuthProvider,
    ) {
        // On success the provider is reported through onSsoResumed rather than as a sign-up event.
        analyticsTracker.onSsoResumed(
            trigger = ssoEventOrigin.toSsoEventSource(),
            provider = loginProvider
        )
        loginRepository.setLoginProvider(AuthProvider.NOT_SET)
        // shouldPopBackstack is true here, unlike the email registration path, which dispatches
        // false.
        dispatchOnMainContext(Logged(result, shouldPopBackstack = true))
    }

    private fun handleAppleLogin(
        loginActivityRepository: SocialLoginService,
        marketingPreferenceSelection: MarketingPreferenceSelection,
    ) {
        // The preference and provider are stored before the network is selected, so the event
        // handlers that later reset them act on this attempt's values.
        loginRepository.setMarketingPreference(marketingPreferenceSelection)
        loginRepository.setLoginProvider(AuthProvider.APPLE)
        loginActivityRepository.selectSocialNetwork(SocialNetwork.APPLE)
    }

    private fun handleGoogleLogin(
        loginActivityRepository: SocialLoginService,
        marketingPreferenceSelection: MarketingPreferenceSelection,
    ) {
        loginRepository.setMarketingPreference(marketingPreferenceSelection)
        loginRepository.setLoginProvider(AuthProvider.GOOGLE)
        loginActivityRepository.selectSocialNetwork(SocialNetwork.GOOGLE)
    }

    private fun resetMarketingPreference() {
        loginRepository.setMarketingPreference(MarketingPreferenceSelection.NotApplicable)
    }

    private fun setupScreenOptions(ssoEventOrigin: SsoEventOrigin) {
        observeSocialLogin(ssoEventOrigin)

        scope.launch {
            withContext(ioContext) {
                // Trial eligibility is fetched first, then the providers are fetched, one after
                // the other on ioContext.
                val eligibleForTrial = subscriptionRepository.isEligibleForTrial()

                val result = socialProvidersRepository.getSocialNetworks()
                // Only one of isOk and isErr holds, so exactly one ScreenProperties is dispatched.
                // For example, a failed provider fetch with eligibleForTrial true yields
                // ScreenProperties(emptyList(), true).
                if (result.isOk) {
                    dispatchOnMainContext(ScreenProperties(result.get(), eligibleForTrial))
                }
                // Without social providers the screen is still shown, with an empty list
                if (result.isErr) {
                    dispatchOnMainContext(ScreenProperties(emptyList(), eligibleForTrial))
                }
            }
        }
    }

    /**
     * The when covers every intent, and each branch returns Unit. Login intents only start work,
     * and their results come back later through the event collector.
     */
    override fun executeIntent(intent: AuthEntryIntent) =
        when (intent) {
            is AppleLogin -> handleAppleLogin(
                intent.loginActivityRepository,
                intent.marketingPreferenceSelection
            )
            is GoogleLogin -> handleGoogleLogin(
                intent.loginActivityRepository,
                intent.marketingPreferenceSelection
            )
            is SetupScreenOptions -> setupScreenOptions(intent.ssoEventOrigin)
            // Opening the policy and terms pages changes no state; they are published as labels
            // for the screen's consumer to act on.
            OpenPrivacyPolicy -> publish(OpenPrivacyPolicyLabel)
            OpenTerms -> publish(OpenTermsLabel)
            OnEmailRegisterResult -> onEmailRegisterResult()
        }
}
