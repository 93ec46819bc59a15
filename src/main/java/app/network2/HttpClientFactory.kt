/*
 * Builds an OkHttp client with 15-second connect and read timeouts, a disk cache in the given
 * directory, and two application interceptors: a logger and a header stamper. Interceptors run in
 * the order added, so the logger sees each request before the app headers are set on it.
 */
package app.network2

import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientFactory {

    data class HeadersConfig(
        val appVersionCode: Int,
        val appVersionName: String,
        val userAgent: String,
        val isDebug: Boolean
    )

    /**
     * Replaces rather than appends the four headers on every request. The values are fixed when
     * the client is built.
     */
    private fun createHeadersInterceptor(config: HeadersConfig): Interceptor {
        return Interceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("User-Agent", config.userAgent)
                    .header("App-Version-Code", config.appVersionCode.toString())
                    .header("App-Version-Name", config.appVersionName)
                    .header("App-Platform", "android")
                    .build()
            )
        }
    }

    private fun createLoggingInterceptor(isDebug: Boolean): HttpLoggingInterceptor {
        // Debug builds log full headers and bodies, while other builds log only the request and
        // response lines.
        val loggingLevel = if (isDebug) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.BASIC
        }
        return HttpLoggingInterceptor().setLevel(loggingLevel)
    }

    fun createClient(cacheDir: File, headersConfig: HeadersConfig): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .cache(Cache(cacheDir, 10L * 1024 * 1024))
            .addInterceptor(createLoggingInterceptor(headersConfig.isDebug))
            .addInterceptor(createHeadersInterceptor(headersConfig))
            .build()
    }
}
