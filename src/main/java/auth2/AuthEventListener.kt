package auth2

import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo

/**
 * Receives sign-in results and auth errors; both callbacks must be implemented, since there are no
 * default bodies.
 */
interface AuthEventListener {
    /**
     * Emitted when a user signs in.
     * @param userInfo - Signed in user
     * @param origin - Source of the sign in.
    */
    fun onSignedIn(userInfo: UserInfo, origin: SsoEventOrigin)

    /**
     * Emitted when there is an error.
     * @param e - The error wrapped in an AuthException.
     */
    fun onError(e: AuthException)
}
