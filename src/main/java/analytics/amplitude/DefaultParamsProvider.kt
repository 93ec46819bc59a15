/*
 * Builds the properties added to every enriched event: platform and domain come from the user
 * session and the app name from the analytics config, all read fresh on each call.
 */
package analytics.amplitude

import app.analytics3.AnalyticsConfig
import app.content.UserSession

public class DefaultParamsProvider(
    private val analyticsConfig: AnalyticsConfig,
    private val configRepository: UserSession,
) {
    public fun getDefaultParams(): Map<String, String> {
        return mapOf(
            "cms platform" to (configRepository.platform
            ),
            "domain" to (configRepository.domain
            ),
            "application name" to (analyticsConfig.analyticsAppName
            )
        )
    }
}
