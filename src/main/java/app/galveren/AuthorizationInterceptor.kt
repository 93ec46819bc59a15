/*
 * Attaches the stored comments-service cookies to every outgoing request, logging in first when
 * none are stored, and on a 401 response logs in again and retries the request once. The access
 * token comes from a separate preferences file, and the login call blocks the interceptor's thread
 * until the users API answers. This class never writes cookies itself; it only reads what
 * GalverenAccess holds, and a successful login stores just the user uuid here.
 */
package app.galveren

import android.content.Context
import auth.SsoConfig
import com.jaltevio.comments.data.model.GalverenUserLoginRequestBody
import com.jaltevio.comments.data.remote.GalverenUsersApi
import kotlinx.coroutines.runBlocking
import logging.Logger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import result.onSuccess
import result.runCatching

class AuthorizationInterceptor(
    private val context: Context,
    private val config: SsoConfig,
    private val galverenAccess: GalverenAccess,
    private val vfUsersApi: GalverenUsersApi,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // With no stored token, login does nothing and the request goes out without cookies.
        if (!galverenAccess.hasCookies()) {
            login(getAccessToken())
        }
        addCookies(requestBuilder)
        val response = chain.proceed(requestBuilder.build())
        if (response.code == 401) {
            Logger.tag("Comments").log("http.code = 401")
            val accessToken = getAccessToken()
            if (accessToken != null) {
                // The first response is closed because its body is never read. Only one retry
                // happens, and with a null token the 401 response is returned unchanged.
                response.close()
                Logger.tag("Comments").log("login")

                login(accessToken)

                // Retry the original request with the cookies from the fresh login
                val newRequestBuilder = chain.request().newBuilder()
                addCookies(newRequestBuilder)
                return chain.proceed(newRequestBuilder.build())
            }
        }

        return response
    }

    /**
     * Returns null when that preferences file has no token.
     */
    private fun getAccessToken(): String? {
        val sharedPrefs = context.getSharedPreferences(
            "com.loginradius.loginradiusraas.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE,
        )
        return sharedPrefs.getString("access_token", null)
    }

    /**
     * Each stored cookie string becomes its own Cookie header. A set has no fixed order, so the
     * header order can vary.
     */
    private fun addCookies(builder: Request.Builder): Request.Builder {
        if (galverenAccess.hasCookies()) {
            galverenAccess.getCookies()?.forEach { cookie ->
                builder.addHeader("Cookie", cookie)
            }
        }
        return builder
    }

    /**
     * Failures are caught by runCatching and only skip the uuid save.
     */
    private fun login(accessToken: String?) {
        accessToken?.run {
            runBlocking {
                runCatching {
                    vfUsersApi
                        .login(config.appDomainUrl, GalverenUserLoginRequestBody(accessToken))
                }
                    .onSuccess {
                        Logger.tag("Comments").log("login success")
                        it.result?.uuid?.let { galverenAccess.saveUserUuid(it) }
                    }
            }
        }
    }
}
