package auth3

import auth.FieldValue
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.github.michaelbull.result.Result

/**
 * Every call reports its outcome through Result, with a Throwable on the failure side, so callers
 * handle errors as values rather than by catching.
 */
interface AuthApi {
    suspend fun updateUserInfo(userInfo: UserInfo): Result<Boolean, Throwable>
    suspend fun isNicknameAvailable(nickname: String): Result<Boolean, Throwable>
    suspend fun isEmailRegistered(email: String): Result<Boolean, Throwable>
    suspend fun updateNickname(accessToken: String, nickname: String): Result<Boolean, Throwable>
    suspend fun resetPassword(accessToken: String, newPassword: String, confirmPassword: String): Result<Boolean, Throwable>
    suspend fun submitFieldValues(
        fieldValues: Map<String, FieldValue>,
        ssoEventOrigin: SsoEventOrigin
    ): Result<UserInfo, Throwable>
    suspend fun verifyToken(verifyToken: String): Result<UserInfo, Throwable>
    suspend fun resendVerificationEmail(email: String): Result<Unit, Throwable>
    /**
     * Unlike the other members this is not suspending and returns nothing, so callers get no
     * result or error back.
     */
    fun updateMarketingPreferences(marketingPreferenceSelection: MarketingPreferenceSelection)
}
