/*
 * Fetches a signed user token. It reads a stored access token from private shared preferences and
 * calls the token API with that token and the SSO API key. It returns the response's signature
 * inside a Result. A missing token, or any error thrown by the call, comes back as a Failure
 * carrying a TypedError rather than as an exception.
 */
package app.auth

import android.content.Context
import app.billing2.ErrorKind
import app.billing2.TypedError
import app.billing2.toTypedError
import app.network2.ServiceFactory
import result.Failure
import result.Result
import result.Success
import com.jaltevio.auth.R
import auth.SsoConfig
import com.evlarex.subscriptions.datasource.api.identity.UserTokenApi
import com.evlarex.subscriptions.datasource.api.identity.model.UserTokenResponse

class UserTokenDataSource(
    private val context: Context,
    private val serviceFactory: ServiceFactory,
    private val ssoConfig: SsoConfig,
) {

    /**
     * Built on first use, so the service and its base URL are resolved only when a token is first
     * requested.
     */
    private val api: UserTokenApi by lazy { createApi() }

    private fun createApi(): UserTokenApi {
        return serviceFactory.createService(UserTokenApi::class.java, context.getString(R.string.auth_base_url))
    }

    /**
     * Returns null when the preferences hold no "access_token" entry.
     */
    private fun readAccessToken(): String? {
        val prefs = context.getSharedPreferences(
            "com.loginradius.loginradiusraas.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE
        )
        return prefs.getString("access_token", null)
    }


    suspend fun getUserToken(): Result<String, Throwable> {
        val accessToken = readAccessToken()

        // A null or empty token returns at once with NullAccessTokenError, and no network call is
        // made.
        if (accessToken.isNullOrEmpty()) {
            return Failure(
                TypedError(
                    "LR accessToken is required. Check if user is logged in.",
                    ErrorKind.NullAccessTokenError
                )
            )
        }

        // Catching Throwable turns any error thrown by the API call, such as a network failure,
        // into a Failure value.
        val response: Result<UserTokenResponse, Throwable> = try {
            Success(api.getUserToken(ssoConfig.apiKey, accessToken))
        } catch (e: Throwable) {
            Failure(e)
        }

        // Only the signature field of the response is kept; a failure passes through unchanged.
        val signature: Result<String, Throwable> = when (response) {
            is Success -> Success(response.value.signature)
            is Failure -> response
        }

        // Every error, whatever its original type, is converted by toTypedError before it is
        // returned.
        return when (signature) {
            is Success -> signature
            is Failure -> Failure(signature.error.toTypedError())
        }
    }

    companion object {
        private val USER_TOKEN_API_BASE_URL = "https://auth.publisher.example"
    }
}
