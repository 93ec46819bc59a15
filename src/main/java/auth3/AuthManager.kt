/*
 * Declares the authentication session. Sign-in, registration and token-login outcomes come in as
 * Result values, and user info and tokens are saved and reloaded. Login state, user info and the
 * marketing preference are exposed as flows and properties. Several operations appear twice: once
 * with raw strings and once with the AccessToken and RefreshToken wrappers.
 */
package auth3

import app.analytics3.AuthProvider
import auth.ConsentForms
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.github.michaelbull.result.Result

/**
 * Most reads return nullable values or Result results, so callers must handle the logged-out case.
 */
interface AuthManager {
    fun setSsoOrigin(ssoEventOrigin: SsoEventOrigin)
    /**
     * The sign-in outcome arrives already wrapped in Result, so failures are passed in here instead
     * of thrown.
     */
    suspend fun handleSignInResult(
        result: Result<UserInfo, Throwable>,
        ssoOrigin: SsoEventOrigin,
        marketingPreferenceSelection: MarketingPreferenceSelection
    )
    suspend fun observeEvents(): Flow<SsoEvent>
    suspend fun cacheUserInfo(userInfo: UserInfo)
    /**
     * The Boolean? element type lets the flow hold null as well as true or false.
     */
    fun observeMarketingPreference(): StateFlow<Boolean?>
    fun setMarketingPreference(marketingPreferenceSelection: MarketingPreferenceSelection)
    suspend fun refreshSession()
    suspend fun loginWithToken(token: String): Result<UserInfo, Throwable>
    suspend fun logout()
    suspend fun onLoginResult(userInfoResult: Result<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin)
    fun setLoginProvider(loginProvider: AuthProvider)
    suspend fun fetchProfile(): Result<ConsentForms, Throwable>
    suspend fun fetchUserInfo(accessToken: String): Result<UserInfo, Throwable>
    fun getUserInfoResult(): Result<UserInfo, Throwable>
    suspend fun saveUserInfo(userInfo: UserInfo)
    suspend fun saveTokens(accessToken: String, refreshToken: String)

    // The session service's members in the form its implementation (app.login.LoginAccessor) and
    // most callers use.
    fun observeSocialLogin(ssoEventOrigin: SsoEventOrigin)
    suspend fun onLogin(
        result: Result<UserInfo, Throwable>,
        ssoOrigin: SsoEventOrigin,
        marketingPreferenceSelection: MarketingPreferenceSelection,
    )
    suspend fun onAccountVerified(userInfo: UserInfo)
    suspend fun onAccountDeleted(userInfo: UserInfo)
    suspend fun onRegistered(userInfoResult: Result<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin)
    suspend fun loadUserProfile(token: AccessToken): Result<UserInfo, Throwable>
    suspend fun loadAndSaveUserInfo(accessToken: AccessToken): Result<UserInfo, Throwable>
    /**
     * Kotlin mangles the JVM names of functions that take value-class parameters, which lets this
     * overload sit beside the String one.
     */
    suspend fun saveTokens(accessToken: AccessToken, refreshToken: RefreshToken)
    suspend fun loadConsentsAndEvents(): Result<ConsentForms, Throwable>
    fun consumeValidatorMessage(): String?
    val userInfoResultValue: Result<UserInfo, Throwable>
    val isLoggedIn: Boolean
    val displayName: String?
    val userInfoFlow: StateFlow<UserInfo>
    val isSsoEnabled: Boolean
    val providerName: String
    /**
     * The flow is exposed as mutable, so any holder of an AuthManager can write to it.
     */
    val loggedInFlow: MutableStateFlow<Boolean>
    /**
     * The access token is non-null here, while getRefreshToken returns a nullable String.
     */
    val accessToken: AccessToken
    fun getRefreshToken(): String?
}
