/*
 * Read-only values only. Amplitude takes three keys (unconsented, consented and sandbox), and
 * Marfeel has an on switch beside its account id.
 */
package app.analytics3

/**
 * Keys and switches of the analytics services, read from the app's resources.
 */
interface AnalyticsConfig {
    val analyticsAppName: String
    val googleAnalyticsSite: String
    val amplitudeUnconsentedKey: String
    val amplitudeConsentedKey: String
    val amplitudeSandboxKey: String
    val marfeelAccountId: String
    val isMarfeelEnabled: Boolean
    val chartbeatDomain: String
}
