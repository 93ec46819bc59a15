/*
 * Turns the sign-in SDK's callback-style e-mail login into a suspend function that returns a
 * Result. login builds a JSON body from the params and passes it to AuthenticationAPI.login with
 * an AsyncHandler. It then suspends until one of the handler's two callbacks resumes it, with Ok
 * carrying the tokens and mapped profile, or with Err. socialNetwork is separate state, written
 * only through selectSocialNetwork; login never reads it.
 */
package app.login

import app.auth2.AuthErrorMapper
import app.auth2.UserInfoMapper
import auth.LoginData
import auth.SocialNetwork
import auth3.AccessToken
import auth3.RefreshToken
import auth3.SocialLoginService
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.gson.JsonObject
import com.jaltevio.domain.model.auth.LoginParams
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.login.LoginData as SdkLoginData
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Signs in with e-mail and password through the sign-in SDK. The selected social network is kept
 * for the social sign-in screens, which the SDK runs itself.
 */
class LoginActivityAccessor(
    private val authenticationApi: AuthenticationAPI,
    private val errorMapper: AuthErrorMapper,
    private val publicationName: String,
) : SocialLoginService {

    /**
     * Null until selectSocialNetwork is first called. Each later call overwrites it, so the latest
     * selection wins.
     */
    var socialNetwork: SocialNetwork? = null
        private set

    override fun selectSocialNetwork(socialNetwork: SocialNetwork) {
        this.socialNetwork = socialNetwork
    }

    /**
     * Failures from the SDK reach the caller as Err from errorMapper, not as thrown exceptions.
     * The caller stays suspended until the SDK invokes a callback.
     */
    override suspend fun login(loginParams: LoginParams): Result<LoginData, Throwable> =
        suspendCoroutine { continuation ->
            val body = JsonObject().apply {
                // The body carries exactly two members, "Email" and "Password", with the params'
                // values copied unchanged.
                addProperty("Email", loginParams.email)
                addProperty("Password", loginParams.password)
            }
            // An empty QueryParams is passed, so no query options go with the request.
            authenticationApi.login(QueryParams(), body, object : AsyncHandler<SdkLoginData>() {
                // Each token string is wrapped in its own type, and the profile is mapped together
                // with the publication name given at construction.
                override fun onSuccess(data: SdkLoginData) = continuation.resume(
                    Ok(
                        LoginData(
                            AccessToken(data.accessToken),
                            RefreshToken(data.refreshToken),
                            UserInfoMapper.fromProfile(data.profile, publicationName),
                        )
                    )
                )

                // Only the Throwable reaches the mapper; the errorcode string is ignored.
                override fun onFailure(error: Throwable, errorcode: String) =
                    continuation.resume(Err(errorMapper.mapToAuthException(error)))
            })
        }
}
