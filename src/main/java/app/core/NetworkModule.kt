/*
 * Assembles networking dependencies. createOkHttpClient collects version, debug and user-agent
 * values from AppInfo and AppConfig into a HeadersConfig, then hands it and the app cache
 * directory to HttpClientFactory.
 */
package app.core

import android.content.Context
import app.features.AppInfo
import app.logging.AnalyticsLogger
import app.logging2.CrashlyticsErrorReporter
import app.subscription.AppConfig
import app.network2.HttpClientFactory
import okhttp3.OkHttpClient

object NetworkModule {
    private fun buildUserAgent(applicationId: String, applicationName: String): String {
        // With SDK_INT 34, id a.b and name 2.1, this yields "Android/34 a.b/2.1".
        return "Android/${android.os.Build.VERSION.SDK_INT} ${applicationId}/${applicationName}"
    }

    fun createHttpRequestFactory(): AnalyticsLogger {
        // Each call returns a new CrashlyticsErrorReporter, exposed only as an AnalyticsLogger.
        return CrashlyticsErrorReporter()
    }

    /**
     * Creates an OkHttpClient using the app's cache directory.
     *
     * @param context Android application context
     * @param appInfo App info
     * @param flavorConfig Application flavor configuration
     * @return Configured OkHttpClient
     */
    fun createOkHttpClient(
        context: Context,
        appInfo: AppInfo,
        flavorConfig: AppConfig,
    ): OkHttpClient {
        // The user agent's second segment receives the version name as its applicationName
        // argument.
        val clientConfig = HttpClientFactory.HeadersConfig(
            appVersionCode = appInfo.versionCode,
            appVersionName = appInfo.versionName,
            userAgent = buildUserAgent(flavorConfig.appPackageName, appInfo.versionName),
            isDebug = appInfo.isDebug
        )

        return HttpClientFactory.createClient(
            cacheDir = context.cacheDir,
            headersConfig = clientConfig
        )
    }
}
