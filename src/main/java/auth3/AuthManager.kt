package auth3

import app.analytics3.AuthProvider
import auth.ConsentForms
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import te.d_2
import y50.g_2
import y50.n0_2

/**
 * Most reads return nullable values or d_2 results, so callers must handle the logged-out case.
 */
interface AuthManager {
    fun setSsoOrigin(ssoEventOrigin: SsoEventOrigin)
    /**
     * The sign-in outcome arrives already wrapped in d_2, so failures are passed in here instead
     * of thrown.
     */
    suspend fun handleSignInResult(
        result: d_2<UserInfo, Throwable>,
        ssoOrigin: SsoEventOrigin,
        marketingPreferenceSelection: MarketingPreferenceSelection
    )
    suspend fun observeEvents(): g_2<SsoEvent>
    suspend fun cacheUserInfo(userInfo: UserInfo)
    /**
     * The Boolean is nullable, so a third state besides true and false can be emitted.
     */
    fun observeMarketingPreference(): n0_2<Boolean?>
    fun setMarketingPreference(marketingPreferenceSelection: MarketingPreferenceSelection)
    suspend fun refreshSession()
    suspend fun loginWithToken(token: String): d_2<UserInfo, Throwable>
    suspend fun logout()
    suspend fun onLoginResult(userInfoResult: d_2<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin)
    fun setLoginProvider(loginProvider: AuthProvider)
    fun getProviderName(): String?
    suspend fun fetchProfile(): d_2<ConsentForms, Throwable>
    fun getUserInfoFlow(): g_2<UserInfo?>
    suspend fun fetchUserInfo(accessToken: String): d_2<UserInfo, Throwable>
    /**
     * Non-suspending, so it returns what is already held without a fetch; compare fetchUserInfo.
     */
    fun getUserInfoResult(): d_2<UserInfo, Throwable>
    suspend fun saveUserInfo(userInfo: UserInfo)
    suspend fun saveTokens(accessToken: String, refreshToken: String)
    fun getAccessToken(): String?
    fun getRefreshToken(): String?
    fun getDisplayName(): String?
    fun isSsoEnabled(): Boolean
    fun isLoggedIn(): Boolean
}
