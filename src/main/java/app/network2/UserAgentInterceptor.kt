/*
 * An OkHttp interceptor that rebuilds each outgoing request with user agent, version and platform
 * headers. It reads the values from app info and config on every call.
 */
package app.network2

import android.os.Build
import app.features.AppInfo
import app.subscription.AppConfig
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(
    private val appInfo: AppInfo,
    private val appConfig: AppConfig
) : Interceptor {
    private data class OkHttpHeadersConfig(
        val versionCode: Int,
        val versionName: String,
        val userAgent: String,
        val isDebug: Boolean
    )

    /**
     * Joins the platform SDK level, package name and version name into the user agent string. The
     * other fields are copied from app info unchanged.
     */
    private fun createHeadersConfig(): OkHttpHeadersConfig{
        /**
         * For example, SDK 34 and version "2.1.0" give "android/34 <appPackageName>/2.1.0".
         */
        return OkHttpHeadersConfig(
            versionCode = appInfo.versionCode,
            versionName = appInfo.versionName,
            userAgent = "android/${Build.VERSION.SDK_INT} ${appConfig.appPackageName}/${appInfo.versionName}",
            isDebug = appInfo.isDebug
        )
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Computed per request rather than once, so each request reflects the current app info and
        // config values.
        val headersConfig = createHeadersConfig()

        // header() replaces any existing value of the same name, so these values override ones the
        // caller or earlier interceptors set.
        return chain.proceed(
            chain.request().newBuilder()
                .header("User-Agent", headersConfig.userAgent)
                .header("App-Version-Code", headersConfig.versionCode.toString())
                .header("App-Version-Name", headersConfig.versionName)
                .header("App-Platform", "android")
                .build()
        )
    }
}
