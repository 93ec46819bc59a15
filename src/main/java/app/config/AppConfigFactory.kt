/*
 * Builds each config object the app needs from a Context, mostly by wrapping resource-backed
 * classes defined in this package. The identity and app-info configs are assembled here directly,
 * mixing string resources with fixed literals and ApiKeys values.
 */
package app.config

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import app.analytics3.AnalyticsConfig
import app.features.AppInfo
import app.features.DeviceLayout
import app.init.StringResources
import app.resources.BoolRes
import app.secrets.ApiKeys
import app.subscription.Identifiers
import app.subscription.SiteSettings
import auth.SsoConfig
import features.remote.RemoteFeatureConfig

/**
 * Creates the app's config objects from Android resources.
 */
object AppConfigFactory {

    /**
     * SiteSettings is served by ResourceAppConfig, whose getters read resources on each access.
     */
    fun createAppConfig(context: Context): SiteSettings = ResourceAppConfig(context)

    fun createFeatureConfig(context: Context): RemoteFeatureConfig {
        return NordeVexConfig(context)
    }

    fun createAnalyticsConfig(context: Context): AnalyticsConfig {
        return app.config.AnalyticsConfig(context)
    }

    /**
     * isTablet is read once when the DeviceLayout is built, while isLandscape is a lambda, so each
     * call re-checks the current orientation.
     */
    fun createDeviceConfig(context: Context): DeviceLayout {
        return DeviceLayout(
            isTablet = context.resources.getBoolean(BoolRes.is_tablet),
            isLandscape = { isLandscape(context) })
    }

    fun createOneSignalConfig(context: Context): Identifiers {
        return OneSignalConfig(context)
    }

    fun createIdentityConfig(context: Context): SsoConfig {
        // context.run only scopes the call; the value is the lr_publication_name string, passed on
        // as publicationName.
        val appPackage = context.run {
            resources.getString(StringResources.lr_publication_name)
        }
        val domain = context.resources.getString(StringResources.main_app_domain)
        val authUrl = buildAuthUrl(domain)

        return SsoConfig(
            apiKey = "YOUR_SSO_CLIENT_ID",
            newsApiKey = ApiKeys.getNewsApiKey(),
            siteName = "examplepublisher",
            publicationName = appPackage,
            verificationUrl = authUrl,
            forgotPasswordUrl = authUrl,
            appDomainUrl = domain
        )
    }

    fun createAppInfo(context: Context): AppInfo {
        return AppInfo(
            versionCode = 464,
            versionName = "26.8.19",
            baseUrl = "".ifEmpty {
                context.getString(StringResources.base_url)
            },
            isDebug = false
        )
    }

    private fun buildAuthUrl(domain: String): String = Uri.Builder()
        .scheme("https")
        .authority(domain)
        .path("/auth")
        .build()
        .toString()
    /**
     * Only ORIENTATION_LANDSCAPE counts; portrait and undefined orientation both yield false.
     */
    private fun isLandscape(context: Context) =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
