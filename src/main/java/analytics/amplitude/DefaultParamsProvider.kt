package analytics.amplitude

import app.analytics3.AnalyticsConfig
import app.content.UserSession
import j20.c0_2
import kotlin.collections.w0_2

public class DefaultParamsProvider(
    private val analyticsConfig: AnalyticsConfig,
    private val configRepository: UserSession,
) {
    /**
     * Called for every event, so platform or domain changes apply to the next one.
     */
    public fun getDefaultParams(): Map<String, String> {
        return w0_2.p(
            c0_2.a(
                "cms platform",
                configRepository.getPlatform()
            ),
            c0_2.a(
                "domain",
                configRepository.getDomain()
            ),
            c0_2.a(
                "application name",
                analyticsConfig.applicationName()
            )
        )
    }
}
