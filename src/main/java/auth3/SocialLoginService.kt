/*
 * Declares social login: a network is selected, then login returns LoginData or a Throwable.
 */
package auth3

import auth.LoginData
import auth.SocialNetwork
import com.jaltevio.domain.model.auth.LoginParams
import com.github.michaelbull.result.Result

interface SocialLoginService {
    fun selectSocialNetwork(socialNetwork: SocialNetwork)
    suspend fun login(loginParams: LoginParams): Result<LoginData, Throwable>
}
