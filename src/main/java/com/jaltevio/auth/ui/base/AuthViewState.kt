/*
 * States an auth screen renders: an error with a flag for hiding social options, a login result
 * whose user info may be null, or screen setup with an optional list of social networks.
 */
package com.jaltevio.auth.ui.base

import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo
import auth.SocialNetwork

sealed class AuthViewState {

    data class Error(
        val authException: AuthException,
        val shouldHideSocial: Boolean
    ) : AuthViewState()

    data class Logged(
        val userInfo: UserInfo?,
        val shouldPopBackstack: Boolean,
    ) : AuthViewState()

    data class ScreenProperties(
        val socialNetworks: List<SocialNetwork>?,
        val shouldShowMarketingOptIn: Boolean
    ) : AuthViewState()
}
