/*
 * Saves a response's Set-Cookie values into GalverenAccess, only when exactly three distinct
 * values arrive.
 */
package app.galveren

import okhttp3.Interceptor
import okhttp3.Response

class ReceivedCookiesInterceptor(
    val galverenAccess: GalverenAccess,
    ) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // HashSet drops duplicate values, so the count below is of distinct cookies.
        val cookies = HashSet(response.headers("Set-Cookie"))

        if (cookies.size == 3) {
            galverenAccess.saveCookies(cookies)
        }

        return response
    }
}
