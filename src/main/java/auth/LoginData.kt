/*
 * Bundles an access token, a refresh token and user info into one value.
 */
package auth

import com.jaltevio.domain.model.auth.UserInfo
import auth3.AccessToken
import auth3.RefreshToken

data class LoginData(
    val accessToken: AccessToken,
    val refreshToken: RefreshToken,
    val userInfo: UserInfo
)
