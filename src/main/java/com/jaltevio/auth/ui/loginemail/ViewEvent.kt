/*
 * Events the login-by-email view emits; LoginEmailViewModel maps each one to the Intent2 case of
 * the same name before it reaches the store.
 */
package com.jaltevio.auth.ui.loginemail

import auth3.SocialLoginService
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin

internal sealed class ViewEvent {
    data class LoginClicked(val email: String, val password: String, val ssoEventOrigin: SsoEventOrigin, val marketingPreferenceSelection: MarketingPreferenceSelection, val loginActivityRepository: SocialLoginService) : ViewEvent()
    /**
     * loginParams is a var, unlike the other fields; the intent receives whatever value it holds
     * when the event is mapped.
     */
    data class SetupLoginParameters(var loginParams: LoginParams) :
        ViewEvent()
}
