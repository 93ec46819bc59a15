/*
 * Lists the requests an auth screen sends to its handler. OpenTerms and OpenPrivacyPolicy carry no
 * data, and the two social login events each carry the SocialLoginService to use plus the user's
 * marketing preference selection.
 */
package com.jaltevio.auth.ui.base

import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import auth3.SocialLoginService

sealed class AuthEvent {
    data object OpenTerms : AuthEvent()
    data object OpenPrivacyPolicy : AuthEvent()

    data class SetupScreenOptions(
        val ssoEventOrigin: SsoEventOrigin
    ) : AuthEvent()

    data class UserClickOnGoogleLogin(
        val loginActivityRepository: SocialLoginService,
        val marketingPreferenceSelection: MarketingPreferenceSelection
    ) : AuthEvent()

    data class UserClickOnAppleLogin(
        val loginActivityRepository: SocialLoginService,
        val marketingPreferenceSelection: MarketingPreferenceSelection
    ) : AuthEvent()
}
