package auth3

import auth.LoginData
import auth.SocialNetwork
import com.jaltevio.domain.model.auth.LoginParams
import te.d_2

/**
 * Login is a two-step contract: a network is selected first, then login runs with that selection.
 */
interface SocialLoginService {
    fun selectSocialNetwork(socialNetwork: SocialNetwork)
    suspend fun login(loginParams: LoginParams): d_2<LoginData, Throwable>
}
