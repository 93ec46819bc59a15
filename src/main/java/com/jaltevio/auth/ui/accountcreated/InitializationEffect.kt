/*
 * Messages from the account-created executor. AccountCreatedReducer turns RequestAuthentication
 * into Done, OpenHouseRules into Error carrying its exception, and OpenCommentsHistory into Idle.
 */
package com.jaltevio.auth.ui.accountcreated

import com.jaltevio.domain.model.auth.AuthException

/**
 * What the account-created executor hands its reducer: the verification e-mail went out again, it
 * could not be sent, or the resend wait is over.
 */
sealed class InitializationEffect {
    data object RequestAuthentication : InitializationEffect()
    data class OpenHouseRules(val exception: AuthException) : InitializationEffect()
    data object OpenCommentsHistory : InitializationEffect()
}
