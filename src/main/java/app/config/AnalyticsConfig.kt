/*
 * Adapts the analytics library's config interface to Android resources, turning each property into
 * a single resource lookup. Every getter re-reads its resource on each access, so nothing is
 * cached and construction only stores the Context.
 */
package app.config

import android.content.Context
import app.init.FeatureFlagResources
import app.init.StringResources

class AnalyticsConfig(private val context: Context) : app.analytics3.AnalyticsConfig {

    override val analyticsAppName: String
        get() = context.resources.getString(StringResources.analytics_application_name)

    override val googleAnalyticsSite: String
        get() = context.resources.getString(StringResources.google_analytics_owner_site)

    override val amplitudeUnconsentedKey: String
        get() = context.resources.getString(StringResources.amplitude_unconsented_api_key)

    override val amplitudeConsentedKey: String
        get() = context.resources.getString(StringResources.amplitude_consented_api_key)

    override val amplitudeSandboxKey: String
        get() = context.resources.getString(StringResources.amplitude_sandbox_api_key)

    override val marfeelAccountId: String
        get() = context.resources.getString(StringResources.marfeel_account_id)
    override val isMarfeelEnabled: Boolean
        get() = context.resources.getBoolean(FeatureFlagResources.marfeel_enabled)

    override val chartbeatDomain: String
        get() = context.getString(StringResources.chartbeat_domain).replace("www.", "")
}
