package auth3

import auth.FieldValue
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import te.d_2

/**
 * Every call reports its outcome through d_2, with a Throwable on the failure side, so callers
 * handle errors as values rather than by catching.
 */
interface AuthApi {
    suspend fun updateUserInfo(userInfo: UserInfo): d_2<Boolean, Throwable>
    suspend fun isNicknameAvailable(nickname: String): d_2<Boolean, Throwable>
    suspend fun isEmailRegistered(email: String): d_2<Boolean, Throwable>
    suspend fun updateNickname(accessToken: String, nickname: String): d_2<Boolean, Throwable>
    suspend fun resetPassword(accessToken: String, newPassword: String, confirmPassword: String): d_2<Boolean, Throwable>
    suspend fun submitFieldValues(
        fieldValues: Map<String, FieldValue>,
        ssoEventOrigin: SsoEventOrigin
    ): d_2<UserInfo, Throwable>
    suspend fun verifyToken(verifyToken: String): d_2<UserInfo, Throwable>
    suspend fun resendVerificationEmail(email: String): d_2<Unit, Throwable>
    /**
     * Unlike the other members this is not suspending and returns nothing, so callers get no
     * result or error back.
     */
    fun updateMarketingPreferences(marketingPreferenceSelection: MarketingPreferenceSelection)
}
