/*
 * Declares the contract of the MVIKotlin store behind the authentication entry screen: intents the
 * screen sends in, states it renders and one-shot labels it reacts to. The Google and Apple login
 * intents carry a social login service and the user's marketing preference selection, so the store
 * receives both with the request.
 */
package com.jaltevio.auth.ui.base

import com.arkivanov.mvikotlin.core.store.Store
import auth.SocialNetwork
import auth3.SocialLoginService
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo

interface AuthEntryStore : Store<AuthEntryStore.AuthEntryIntent,
        AuthEntryStore.AuthEntryState, AuthEntryStore.AuthEntryLabel> {

    sealed class AuthEntryIntent {
        data class GoogleLogin(
            val loginActivityRepository: SocialLoginService,
            val marketingPreferenceSelection: MarketingPreferenceSelection
        ) : AuthEntryIntent()

        data class AppleLogin(
            val loginActivityRepository: SocialLoginService,
            val marketingPreferenceSelection: MarketingPreferenceSelection
        ) : AuthEntryIntent()

        data class SetupScreenOptions(
            val ssoEventOrigin: SsoEventOrigin
        ) : AuthEntryIntent()

        data object OpenTerms : AuthEntryIntent()
        data object OpenPrivacyPolicy : AuthEntryIntent()
        data object OnEmailRegisterResult : AuthEntryIntent()
    }

    sealed class AuthEntryState {

        data object Initial : AuthEntryState()
        /**
         * socialNetworks is nullable, so code rendering this state must handle a null list as well
         * as an empty one.
         */
        data class Show(
            val socialNetworks: List<SocialNetwork>?,
            val shouldShowMarketingOptIn: Boolean
        ) : AuthEntryState()

        data class Logged(val userInfo: UserInfo?, val shouldPopBackstack: Boolean) :
            AuthEntryState()

        data class Error(val authException: AuthException, val shouldHideSocial: Boolean) :
            AuthEntryState()
    }

    /**
     * Labels are emitted once rather than held in state; these two share names with the OpenTerms
     * and OpenPrivacyPolicy intents.
     */
    sealed class AuthEntryLabel {
        data object OpenTerms : AuthEntryLabel()
        data object OpenPrivacyPolicy : AuthEntryLabel()
    }
}
