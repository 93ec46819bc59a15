/*
 * Defines the login-by-email MVIKotlin store: the view sends Intent2 values in, observes State,
 * and receives Label values for one-off side effects. Init is the starting state that
 * LoginEmailStoreFactory sets. The other states come only from reducer messages.
 */
package com.jaltevio.auth.ui.loginemail

import auth3.SocialLoginService
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.arkivanov.mvikotlin.core.store.Store
import errormessage.ErrorMessageProvider

internal interface LoginEmailStore :
    Store<LoginEmailStore.Intent2, LoginEmailStore.State, LoginEmailStore.Label> {

    sealed class Intent2 {
        /**
         * Built from ViewEvent.LoginClicked field for field, so the SocialLoginService instance
         * travels with the credentials into the store.
         */
        data class LoginClicked(val email: String, val password: String, val ssoEventOrigin: SsoEventOrigin, val marketingPreferenceSelection: MarketingPreferenceSelection, val loginActivityRepository: SocialLoginService) :
            Intent2()

        data class SetupLoginParameters(val loginParams: LoginParams) : Intent2()
    }

    /**
     * Each case except Init mirrors one LoginEmailMessage case, so a new message case needs a
     * matching state here and in the reducer.
     */
    sealed class State {
        data object Init : State()
        data class Show(val email: String, val shouldShowRedirect: Boolean) : State()
        data class Logged(val userInfo: UserInfo) : State()
        data class Error(val authException: AuthException) : State()
    }

    sealed class Label {
        data class FieldValidationError(val errors: List<Pair<String, ErrorMessageProvider>>) : Label()
        /**
         * Labels are not kept in State; LoginEmailViewModel passes each one straight to
         * view.handleSideEffect.
         */
        data object ShowLoading : Label()
    }
}
