/*
 * Messages that the reducer in LoginEmailStoreFactory turns into LoginEmailStore.State, one state
 * case per message.
 */
package com.jaltevio.auth.ui.loginemail

import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo

internal sealed class LoginEmailMessage {
    /**
     * showRedirect becomes State.Show.shouldShowRedirect in the reducer.
     */
    data class Show(
        val email: String,
        val showRedirect: Boolean
    ) : LoginEmailMessage()

    data class Logged(val userInfo: UserInfo) : LoginEmailMessage()
    data class Error(val authException: AuthException) : LoginEmailMessage()
}
