/*
 * Implements AuthApi over the callback-based sign-in SDK. Each method builds QueryParams and often
 * a JSON body, passes them with a handler through call to one AuthenticationAPI request, and maps
 * the JSON or LoginData reply to a Boolean, Unit or UserInfo. Failures arrive as Err values
 * carrying the mapped exception. The marketing choice stored by updateMarketingPreferences is read
 * later by submitFieldValues, so it must be set first. verifyToken saves the new access token in
 * loginUtil, and tokenParams reads that token by default.
 */
package app.login

import app.auth2.AuthErrorMapper
import app.auth2.RegistrationMapper
import auth.FieldValue
import auth3.AuthApi
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.LoginUtil
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.login.LoginData
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The account calls of the sign-in service (register, verify, nickname, password reset, account
 * deletion), made through the sign-in SDK; failures come back as AuthException through the error
 * mapper.
 */
class AuthAccessor(
    private val authenticationApi: AuthenticationAPI,
    private val loginUtil: LoginUtil,
    private val errorMapper: AuthErrorMapper,
    private val registrationMapper: RegistrationMapper,
    private val publicationName: String,
) : AuthApi {

    /**
     * Starts as NotApplicable, which adds no MarketingOptOut field to the registration body; only
     * a PreferenceChosen value is sent.
     */
    private var marketingPreferenceSelection: MarketingPreferenceSelection =
        MarketingPreferenceSelection.NotApplicable

    /**
     * Suspends until the SDK handler fires, then resumes with Ok holding the reply or Err holding
     * the mapped exception, and the errorcode string is ignored. suspendCoroutine throws if the
     * handler resumes a second time.
     */
    private suspend fun <T> call(request: (AsyncHandler<T>) -> Unit): Result<T, Throwable> =
        suspendCoroutine { continuation ->
            request(object : AsyncHandler<T>() {
                override fun onSuccess(data: T) = continuation.resume(Ok(data))

                override fun onFailure(error: Throwable, errorcode: String) =
                    continuation.resume(Err(errorMapper.mapToAuthException(error)))
            })
        }

    /**
     * The default is read from loginUtil on every call, so a token saved by verifyToken is used by
     * later calls.
     */
    private fun tokenParams(accessToken: String = loginUtil.accessToken) =
        QueryParams().apply { access_token = accessToken }

    /** Asks the service to delete the signed-in account; true when the request was accepted. */
    override suspend fun updateUserInfo(userInfo: UserInfo): Result<Boolean, Throwable> =
        call<JsonObject> { authenticationApi.deleteAccount(tokenParams(), it) }
            .map { it.get("IsDeleteRequestAccepted")?.asBoolean == true }

    /**
     * Inverts IsExist, so a reply of {} or IsExist false means the nickname is available (true).
     */
    override suspend fun isNicknameAvailable(nickname: String): Result<Boolean, Throwable> =
        call<JsonObject> { authenticationApi.checkUsername(QueryParams().apply { username = nickname }, it) }
            .map { it.get("IsExist")?.asBoolean != true }

    /**
     * Only an explicit IsExist true counts as registered, and a missing field gives false.
     */
    override suspend fun isEmailRegistered(email: String): Result<Boolean, Throwable> =
        call<JsonObject> { authenticationApi.checkEmail(QueryParams().apply { this.email = email }, it) }
            .map { it.get("IsExist")?.asBoolean == true }

    /**
     * Sends the caller's token instead of the one stored in loginUtil.
     */
    override suspend fun updateNickname(accessToken: String, nickname: String): Result<Boolean, Throwable> =
        call<JsonObject> {
            authenticationApi.updateProfile(tokenParams(accessToken), JsonObject().apply { addProperty("UserName", nickname) }, it)
        }.map { it.get("IsPosted")?.asBoolean == true }

    /** [accessToken] is the reset token of the set-a-new-password link. */
    override suspend fun resetPassword(
        accessToken: String,
        newPassword: String,
        confirmPassword: String,
    ): Result<Boolean, Throwable> =
        call<JsonObject> {
            authenticationApi.resetPassword(
                QueryParams(),
                JsonObject().apply {
                    // The reset token goes in the body and the query stays empty; confirmPassword
                    // is not sent.
                    addProperty("ResetToken", accessToken)
                    addProperty("Password", newPassword)
                },
                it,
            )
        }.map { it.get("IsPosted")?.asBoolean == true }

    /**
     * On success the returned UserInfo is built from the submitted credentials, and the service's
     * reply body is not read.
     */
    override suspend fun submitFieldValues(
        fieldValues: Map<String, FieldValue>,
        ssoEventOrigin: SsoEventOrigin,
    ): Result<UserInfo, Throwable> {
        val credentials = registrationMapper.toCredentials(fieldValues)
        val body = JsonObject().apply {
            add("Email", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("Type", "Primary")
                    addProperty("Value", credentials.email)
                })
            })
            addProperty("Password", credentials.password)
            // UserName is added only when the credentials carry one.
            credentials.username?.let { addProperty("UserName", it) }
            (marketingPreferenceSelection as? MarketingPreferenceSelection.PreferenceChosen)?.let {
                addProperty("MarketingOptOut", it.didOptOut)
            }
        }
        return call<JsonObject> { authenticationApi.register(QueryParams(), body, it) }
            .map { registrationMapper.toUserInfo(credentials) }
    }

    /**
     * On success the new access token is stored before the profile is mapped, so later tokenParams
     * calls use it; on failure nothing is stored.
     */
    override suspend fun verifyToken(verifyToken: String): Result<UserInfo, Throwable> =
        call<LoginData> { authenticationApi.verifyEmail(QueryParams().apply { verificationtoken = verifyToken }, it) }
            .map { data ->
                loginUtil.setLogin(data.accessToken)
                app.auth2.UserInfoMapper.fromProfile(data.profile, publicationName)
            }

    /**
     * Drops the reply body, so only success or failure reaches the caller.
     */
    override suspend fun resendVerificationEmail(email: String): Result<Unit, Throwable> =
        call<JsonObject> {
            authenticationApi.resendEmailVerification(QueryParams(), JsonObject().apply { addProperty("Email", email) }, it)
        }.map { }

    /**
     * Must be called before submitFieldValues for the choice to reach the registration body, and
     * the last value set is the one sent.
     */
    override fun updateMarketingPreferences(marketingPreferenceSelection: MarketingPreferenceSelection) {
        this.marketingPreferenceSelection = marketingPreferenceSelection
    }
}
