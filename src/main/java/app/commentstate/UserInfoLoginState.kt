/*
 * Derives a LoginState from user info. Only a LoggedIn registration counts as logged in.
 */
package app.commentstate

import auth.RegistrationState
import com.jaltevio.domain.model.auth.UserInfo

fun UserInfo.toLoginState(): LoginState =
    when (registrationState) {
        RegistrationState.LoggedIn -> {
            // An empty nickname, for example "", means the user must still choose a display name.
            if (nickName.isEmpty()) {
                LoginState.LoggedInDisplayNameRequired
            } else {
                LoginState.LoggedIn
            }
        }

        else -> {
            LoginState.LoggedOut
        }
    }
