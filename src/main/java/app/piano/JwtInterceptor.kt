/*
 * An OkHttp interceptor that appends a user_token field to each request's form body. The token is
 * fetched once from UserTokenDataSource and cached until clearToken is called. A failed fetch is
 * logged to analytics and rethrown as an IOException.
 */
package app.piano

import app.auth.UserTokenDataSource
import app.logging.AnalyticsLogger
import app.billing2.TypedError as ApiException
import app.billing2.describe
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import result.Failure as a_2
import result.Success as c_2
import java.io.IOException

class JwtInterceptor(
    private val tokenDs: UserTokenDataSource,
    private val failureLogger: AnalyticsLogger
) : Interceptor {
    /**
     * Volatile because clearToken writes this field without the lock, and the synchronized getter
     * on another thread must see the cleared value.
     */
    @Volatile
    private var cachedToken: String? = null

    /**
     * Synchronized so that concurrent requests on an empty cache trigger only one fetch; later
     * callers get the cached value.
     */
    @Synchronized
    private fun getOrFetchToken(): String {
        val stopwatch = cachedToken
        if (stopwatch != null) {
            return stopwatch
        }

        // runBlocking blocks the OkHttp thread, while still holding the lock, until the suspend
        // fetch finishes.
        return runBlocking {
            when(val result = tokenDs.getUserToken()) {
                is c_2 -> {
                    cachedToken = result.value
                    result.value
                }
                is a_2 -> {
                    val error = result.error as ApiException
                    failureLogger.logFailure(
                        flow = "jwt_token",
                        reason = error.describe(),
                        throwable = result.error
                    )

                    // OkHttp reports an IOException thrown by an interceptor to the caller as a
                    // failed call.
                    throw IOException(result.error)
                }
            }
        }
    }

    fun clearToken() {
        cachedToken = null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = getOrFetchToken()
        val originalFormBody = request.body as FormBody

        // FormBody cannot be changed, so the body is rebuilt. addEncoded copies names and values
        // that are already encoded, so they are not encoded a second time.
        val newBody = FormBody.Builder().apply {
            // Copy original parameters
            for (i in 0 until originalFormBody.size) {
                addEncoded(originalFormBody.encodedName(i), originalFormBody.encodedValue(i))
            }
            // Add new user_token parameter
            addEncoded("user_token", token)
        }.build()

        val newRequest = request.newBuilder()
            .post(newBody)
            .build()

        return chain.proceed(newRequest)
    }
}
